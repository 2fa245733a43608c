// Stand-in for the Tencent IM client SDK (com.tencent.imsdk.v2), whose served build needs native
// code and Tencent's servers: part of a small in-memory IM (see ImServer). The outcome of a call
// that returns nothing.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
