package com.sq.cloudui.wiget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.lxj.xpopup.core.BottomPopupView;
import com.sq.cloudui.ai.AiVoiceEngine;
import com.sq.cloudui.R;
import com.sq.cloudui.util.SizeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The voice command sheet: it asks the user to speak (AiVoiceEngine hears it), and its listener
 * gets the command heard (its data's "actionName") with the number of the phone said at its end
 * (0 for none, and the largest int for a number past the int range).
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
        StringBuilder words = new StringBuilder();
        AiVoiceEngine.getInstance().startAiVoice(new AiVoiceEngine.AiVoiceRecognizerListener() {
            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                words.append(result.getResultString());
                Matcher command = Pattern.compile("(.*?)\\s*(\\d*)\\W*").matcher(words.toString().trim());
                if (isLast && command.matches() && mListener != null) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("actionName", command.group(1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String number = command.group(2);
                    mListener.onAiVoiceResult(AiVoiceTipWidget.this, new VoiceExtract(data), number.isEmpty() ? 0 : new BigInteger(number).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue());
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                tip.setText(speechError.getErrorDescription());
            }

            @Override
            public void onVolumeChanged(int volume, byte[] bytes) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle extras) {
            }
        });
    }

    @Override
    protected void onDismiss() {
        AiVoiceEngine.getInstance().destroy();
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
