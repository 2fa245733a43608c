/*
 * Chooses how each custom message in the chat list is drawn. onDraw ignores messages that are not
 * custom elements and decodes the element's bytes as JSON into CustomChatDataBean. Version 1
 * messages, and version 4 messages with businessID "text_link", go to CustomTIMUIController. Other
 * payloads are decoded again as CustomIosChatDataBean and drawn by CustomIosTIMUIController when
 * they pass the same version check. An exception thrown while decoding or drawing is caught and
 * only logged.
 */
package com.dravivan.boxcloud.im_custom.helper;

import bean.CustomChatDataBean;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import com.google.gson.Gson;
import com.blankj.utilcode.util.LogUtils;

public class CustomMessageDraw implements IOnCustomMessageDrawListener {

    public ChatLayout mChatLayout;

    public CustomMessageDraw(ChatLayout chatLayout) {
        mChatLayout = chatLayout;
    }

    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {

        // The parent is cast to MessageCustomHolder so its adapter position can be passed to the
        // controllers.
        MessageCustomHolder messageCustomHolder = (MessageCustomHolder) parent;

        V2TIMMessage v2TIMMessage = (messageInfo.getTimMessage());
        if (v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return;
        }

        V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
        if (customElem != null) {
            LogUtils.i("myLog", "elem.getData(): " + new String(customElem.getData()));
            try {
                CustomChatDataBean data = new Gson().fromJson(new String(customElem.getData()), CustomChatDataBean.class);

                // Gson returns null for empty input, so an empty payload stops here without
                // drawing.
                if (data == null) {
                    LogUtils.e("myLog", "No Custom Data: " + new String(customElem.getData()));
                    return;
                }

                // A version 4 payload with no businessID throws at equals and goes to the catch
                // block below.
                if (data.version == 1 || (data.version == 4 && data.businessID.equals("text_link"))) {
                    CustomTIMUIController.onDraw(parent, data, messageCustomHolder.getAdapterPosition(), messageInfo, mChatLayout);
                } else {
                    // Fall back to the iOS message format
                    CustomIosChatDataBean customIosChatDataBean = new Gson().fromJson(new String(customElem.getData()), CustomIosChatDataBean.class);
                    // Both checks use the iOS bean's own fields, because the first bean did not
                    // qualify.
                    if (null != customIosChatDataBean && (customIosChatDataBean.version == 1 || (customIosChatDataBean.version == 4 && customIosChatDataBean.businessID.equals("text_link")))) {
                        CustomIosTIMUIController.onDraw(parent, customIosChatDataBean, messageCustomHolder.getAdapterPosition(), messageInfo, mChatLayout);
                    }
                    // Reached for every payload in this branch, whether or not the iOS card was
                    // drawn.
                    LogUtils.i("myLog", "unsupported version: " + data.version + " data: " + data.toString());
                }
            } catch (Exception ex) {
                LogUtils.i("myLog", "invalid json: " + new String(customElem.getData()) + " " + ex.getMessage());
            }
        }
    }
}
