// Stand-in for TUIKit (see TUIKit): the version of the custom (link card) messages this UI sends;
// the app draws cards of version 4 whose businessID is "text_link".
package com.tencent.qcloud.tim.uikit.utils;

public class TUIKitConstants {
    public static int version = 4;
}
