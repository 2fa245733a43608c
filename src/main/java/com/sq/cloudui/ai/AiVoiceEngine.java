/*
 * Wraps one speech recognizer behind a lazily created singleton so callers can start voice
 * recognition with their own listener. startAiVoice first makes sure the recognizer exists through
 * init, then asks for the microphone permission from the current activity, and starts listening
 * only inside the permission callback. Recognition events reach the caller through a private
 * adapter that forwards each recognizer callback to the caller's listener. destroy releases the
 * recognizer and clears the field, so a later init builds a new one.
 */
package com.sq.cloudui.ai;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cloud.permission.PermissionManager;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.sq.cloudui.R;
import com.sq.cloudui.app.SQApplication;
import com.sq.cloudui.pub.ActivityKit;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.voice.IflytekVoiceHelper;

import permission.PermissionCallback;

/**
 * AI语音初始化、开启监听
 */
public class AiVoiceEngine {

    private static final String TAG = "AiVoiceEngine";
    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static AiVoiceEngine sInstance;

    /**
     * Recognizer shared by every listening session; null until init runs, and null again after
     * destroy.
     */
    private SpeechRecognizer mVoiceIat;
    /**
     * Adapter for the most recent startAiVoice call; each new listening session replaces it.
     */
    private VoiceRecognizerListenerImpl mAiVoiceRecognizerListener;

    /**
     * Synchronized so two threads calling at the same time cannot each create an instance.
     */
    public synchronized static AiVoiceEngine getInstance() {
        if (sInstance == null) {
            sInstance = new AiVoiceEngine();
        }
        return sInstance;
    }

    /**
     * Expects init to have run, since it calls the recognizer directly; clearing the field
     * afterwards lets the next init create a fresh recognizer.
     */
    public void destroy() {
        mVoiceIat.destroy();
        mVoiceIat = null;
    }

    public void init(Context context) {
        // Returns early so repeated calls, such as the one made by every startAiVoice, reuse the
        // existing recognizer instead of creating another.
        if (mVoiceIat != null) {
            return;
        }
        // 语音初始化
        mVoiceIat = IflytekVoiceHelper.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(TAG, "SpeechRecognizer init() code = " + code);
                // A non-zero code means the recognizer could not be created; the user sees a toast
                // with the code and a warning is logged.
                if (code != 0) {
                    ToastUtils.show("voice sdk create recognizer error：" + code);
                    com.sq.cloudui.Log.w(TAG, "SpeechRecognizer init() error code = " + code
                            + ",   please visit https://www.xfyun.cn/document/error-code");
                }
            }
        });
    }

    public void startAiVoice(AiVoiceRecognizerListener voiceRecognizerListener) {
        // Makes sure a recognizer exists, built from the application context, before the
        // permission request is made.
        init(SQApplication.getAppContext());
        //申请录音权限，开启听音
        PermissionManager.getInstance()
                .request(ActivityKit.getInstance().getCurrentActivity(), true, new PermissionCallback() {
                    @Override
                    public void onPermissionResult(String[] permissions, String[] deniedPermissions, boolean success) {
                    // Listening starts whenever the callback reports a non-empty permissions
                    // array; otherwise the user is asked to allow audio recording.
                    if (permissions != null && permissions.length > 0) {
                        // A new adapter wraps this call's listener, so results of this session go
                        // only to the listener passed in here.
                        mAiVoiceRecognizerListener = new VoiceRecognizerListenerImpl(voiceRecognizerListener);
                        mVoiceIat.startListening(mAiVoiceRecognizerListener);
                    } else {
                        ToastUtils.show(R.string.bp_taost_please_allow_record_audio_permission);
                    }
                }}, Manifest.permission.RECORD_AUDIO);

    }

    /**
     * Static nested class, so it holds no reference to the engine; each recognizer callback is
     * passed on with the same arguments to the wrapped listener.
     */
    private static class VoiceRecognizerListenerImpl implements RecognizerListener {
        private AiVoiceRecognizerListener mListener;

        public VoiceRecognizerListenerImpl(AiVoiceRecognizerListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onBeginOfSpeech() {
            mListener.onBeginOfSpeech();
        }

        @Override
        public void onEndOfSpeech() {
            mListener.onEndOfSpeech();
        }

        @Override
        public void onError(SpeechError speechError) {
            mListener.onError(speechError);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            mListener.onEvent(i, i1, i2, bundle);
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            mListener.onResult(recognizerResult, b);
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            mListener.onVolumeChanged(i, bytes);
        }
    }

    /**
     * Caller-facing callbacks that mirror the recognizer's events, so callers receive results
     * without implementing the recognizer's own listener interface.
     */
    public interface AiVoiceRecognizerListener {


        /**
         * 回调获取音频大小
         *
         * @param voulem 音量大小-初始及最小值为0
         * @param bytes  附加数据
         */
        public void onVolumeChanged(int voulem, byte[] bytes);

        /**
         * 平台语音识别开始
         */
        public void onBeginOfSpeech();

        /**
         * 当平台语音监测到说话停顿时
         */
        public void onEndOfSpeech();

        /**
         * 平台语音识别发生错误
         *
         * @param speechError 错误对象
         */
        public void onError(SpeechError speechError);

        /**
         * 平台预留
         */
        public void onEvent(int eventType, int arg1, int arg2, Bundle extras);

        /**
         * 平台语音识别 会话成功
         *
         * @param recognizerResult 结果对象
         * @param isLast           是否最后一个包
         */
        public void onResult(RecognizerResult recognizerResult, boolean isLast);


    }

}
