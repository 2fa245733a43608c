// Stand-in for iFlytek speech (com.iflytek.cloud, not served): a failed session and why.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
