// Stand-in for iFlytek speech (com.iflytek.cloud, not served): told the recognizer's set-up
// code, 0 for ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
