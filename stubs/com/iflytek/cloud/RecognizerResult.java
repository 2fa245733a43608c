// Stand-in for iFlytek speech (com.iflytek.cloud, not served): a piece of what was recognized,
// in the result type asked for (plain: the words).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
