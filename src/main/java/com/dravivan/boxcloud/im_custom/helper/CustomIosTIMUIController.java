/*
 * Draws a custom message decoded in the iOS format as a card with a title and content text inside
 * a message row. onDraw inflates the card, fills it from the bean and sets up two gestures. A long
 * press opens the list's item menu for this message. A tap passes the query part of the bean's
 * link to the app's deep-link handling. When the bean is null, the card shows a fixed
 * unsupported-message title and a tap shows the same text as a toast.
 */
package com.dravivan.boxcloud.im_custom.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;
import com.dravivan.boxcloud.utils.DeepLinkInterceptor;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.blankj.utilcode.util.LogUtils;

public class CustomIosTIMUIController {

    public static final String TAG = CustomIosTIMUIController.class.getSimpleName();


    public static void onDraw(ICustomMessageViewGroup parent,
                              CustomIosChatDataBean customIosChatDataBean,
                              int position, MessageInfo msg, ChatLayout chatLayout) {
        // 将自定义的消息View添加到MessageContentHolder中
        View view = LayoutInflater.from(App.mContext).inflate(R.layout.custom_message_layout, null, false);
        parent.addMessageContentView(view);
        TextView titleTv = view.findViewById(R.id.custom_msg_title);
        TextView descTv = view.findViewById(R.id.custom_msg_content);


        if (customIosChatDataBean == null) {  //内容，链接&描述
            titleTv.setText("不支持的自定义消息");
        } else {
            titleTv.setText(customIosChatDataBean.title);
            descTv.setText(customIosChatDataBean.content);
        }

        view.setClickable(true);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position was captured when the card was drawn and is lowered by one before
                // it reaches the menu, along with this row's MessageInfo.
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, msg, v);
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customIosChatDataBean == null) {
                    LogUtils.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                } else {
                    String url = customIosChatDataBean.link;
                    if (url != null) {
                        // When the link has no "?", indexOf gives -1 and substring(0) keeps the
                        // whole link; "x?id=7&t=2" becomes "id=7&t=2".
                        String deepLinkParamStr = url.substring(url.indexOf("?") + 1);
                        App.Companion.setDeepLinkParam(deepLinkParamStr);
                        // parseParams takes no argument, so it works from the value just stored in
                        // App.
                        if (App.Companion.getDeepLinkParam() != null) {
                            DeepLinkInterceptor.INSTANCE.parseParams();
                        }
                    }
                }
            }
        });
    }
}
