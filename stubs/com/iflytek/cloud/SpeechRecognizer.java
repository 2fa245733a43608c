// Stand-in for iFlytek's speech recognizer (com.iflytek.cloud, not served): no speech engine or
// microphone runs here. It is ready at once; while it listens, what the user says comes from
// whoever plays the user (a test) through hear(words), and is the session's one result.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static SpeechRecognizer sRecognizer;

    private final Map<String, String> mParameters = new HashMap<>();
    private RecognizerListener mListener;

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        sRecognizer = new SpeechRecognizer();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        return sRecognizer;
    }

    /** The recognizer made last, null once destroyed. */
    public static synchronized SpeechRecognizer getRecognizer() {
        return sRecognizer;
    }

    public boolean setParameter(String key, String value) {
        mParameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        mListener = listener;
        return 0;
    }

    public boolean isListening() {
        return mListener != null;
    }

    /** The user says words; nothing is heard while not listening. */
    public void hear(String words) {
        RecognizerListener listener = mListener;
        if (listener == null) {
            return;
        }
        mListener = null;
        listener.onBeginOfSpeech();
        listener.onEndOfSpeech();
        listener.onResult(new RecognizerResult(words), true);
    }

    public boolean destroy() {
        mListener = null;
        synchronized (SpeechRecognizer.class) {
            if (sRecognizer == this) {
                sRecognizer = null;
            }
        }
        return true;
    }
}
