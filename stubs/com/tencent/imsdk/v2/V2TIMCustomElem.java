// Stand-in for the Tencent IM client SDK (see ImServer): a custom message's content, bytes that
// the app gives their meaning.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
