// Stand-in for Matisse (com.zhihu.matisse), the image picker, which no registry serves: where a
// photo taken in the picker is kept (the FileProvider authority and directory).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
