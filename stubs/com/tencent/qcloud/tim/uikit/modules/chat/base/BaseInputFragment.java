// Stand-in for TUIKit (see TUIKit): a panel that InputLayout shows under its "more" button; it
// sends into the chat it is given. A platform fragment, as TUIKit's is.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.app.Fragment;

import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatLayout;

public class BaseInputFragment extends Fragment {
    private IChatLayout chatLayout;

    public BaseInputFragment setChatLayout(IChatLayout chatLayout) {
        this.chatLayout = chatLayout;
        return this;
    }

    public IChatLayout getChatLayout() {
        return chatLayout;
    }
}
