package com.sq.cloudui.wiget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.sq.cloudui.R;
import com.sq.cloudui.util.SizeUtil;

import org.json.JSONObject;

/**
 * The voice command sheet: it asks the user to speak, and its listener gets the command heard
 * (its data's "actionName") with the number of the phone said (0 for none). The speech engine
 * (AiVoiceEngine) that hears it is not in this build.
 */
public class AiVoiceTipWidget extends BottomPopupView {

    private OnAiVoiceResultListener mListener;

    public AiVoiceTipWidget(Context context) {
        super(context);
    }

    public void setOnAiVoiceListener(OnAiVoiceResultListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate() {
        TextView tip = new TextView(getContext());
        int padding = SizeUtil.dp2px(getContext(), 24);
        tip.setPadding(padding, padding, padding, padding);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(0xFFFFFFFF);
        tip.setText(R.string.bp_ui_ai_voice_tip);
        popupContentView.addView(tip);
    }

    /** A command heard: its data ({"actionName": …}). */
    public static class VoiceExtract {
        private final JSONObject mData;

        public VoiceExtract(JSONObject data) {
            mData = data;
        }

        public JSONObject getData() {
            return mData;
        }
    }

    public interface OnAiVoiceResultListener {
        void onAiVoiceResult(AiVoiceTipWidget widget, VoiceExtract extract, int endPosition);
    }
}
