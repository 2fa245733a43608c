// Stand-in for TUIKit (see TUIKit): a chat's input: a text field with a send button, and a "more"
// button that opens the panel given to replaceMoreInput under it.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    private final EditText input;
    private final FrameLayout more;
    private IChatLayout chatLayout;
    private BaseInputFragment moreFragment;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button moreButton = new Button(context);
        moreButton.setText("+");
        bar.addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        more = new FrameLayout(context);
        more.setId(generateViewId());
        more.setVisibility(GONE);
        addView(more, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty() || chatLayout == null) return;
            chatLayout.sendMessage(MessageInfoUtil.buildTextMessage(text), false);
            input.setText("");
        });
        moreButton.setOnClickListener(v -> {
            if (more.getVisibility() == VISIBLE || moreFragment == null) {
                more.setVisibility(GONE);
                return;
            }
            more.setVisibility(VISIBLE);
            Activity activity = activity();
            if (activity != null && moreFragment.getActivity() == null) {
                activity.getFragmentManager().beginTransaction().replace(more.getId(), moreFragment).commitAllowingStateLoss();
            }
        });
    }

    /** The chat that this input sends into. */
    public void setChatLayout(IChatLayout chatLayout) {
        this.chatLayout = chatLayout;
    }

    public void replaceMoreInput(BaseInputFragment fragment) {
        moreFragment = fragment;
        more.setVisibility(GONE);
    }

    /** Audio calls (TRTC) are not in the stand-in. */
    public void enableAudioCall() {
    }

    /** Video calls (TRTC) are not in the stand-in. */
    public void enableVideoCall() {
    }

    /** Hides the keyboard and the "more" panel. */
    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        more.setVisibility(GONE);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
