// Stand-in for the Tencent IM client SDK (see ImServer): an image message's picture, by its path
// (a file path or a content URI), which every device of this process can read.
package com.tencent.imsdk.v2;

public class V2TIMImageElem {
    private final String path;

    V2TIMImageElem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
