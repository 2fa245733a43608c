package com.sq.voice;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

/** iFlytek speech for the voice commands: a recognizer whose results are the words heard. */
public class IflytekVoiceHelper {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(context, listener);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "plain");
        return recognizer;
    }
}
