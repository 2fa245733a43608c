/*
 * Rounds conversation list avatars with the same radius of 50 used for chat avatars.
 */
package com.dravivan.boxcloud.im_custom.helper;

import com.dravivan.boxcloud.im_custom.conversation.CustomConversationLayout;

public class ConversationLayoutHelper {

    public static void customizeConversation(CustomConversationLayout layout) {
        layout.getConversationList().setItemAvatarRadius(50);
    }
}
