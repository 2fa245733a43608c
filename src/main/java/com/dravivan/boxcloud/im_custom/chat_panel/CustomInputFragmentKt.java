/*
 * Holds one shared integer constant, 23, and nothing else.
 */
package com.dravivan.boxcloud.im_custom.chat_panel;

public final class CustomInputFragmentKt {
    public static final int REQUEST_CODE_CHOOSE = 23;
}
