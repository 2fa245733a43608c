// Stand-in for TUIKit (see TUIKit): builds the messages that the chat sends.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.content.ContentResolver;
import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMManager;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        return new MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** A custom message carrying data (the app's JSON). */
    public static MessageInfo buildCustomMessage(String data) {
        return new MessageInfo(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** An image message of a file or content URI; the image is sent as it is. */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        String path = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        return new MessageInfo(V2TIMManager.getMessageManager().createImageMessage(path));
    }

    /** A video message; duration in milliseconds. */
    public static MessageInfo buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        return new MessageInfo(V2TIMManager.getMessageManager().createVideoMessage(videoPath, (int) (duration / 1000), imgPath));
    }
}
