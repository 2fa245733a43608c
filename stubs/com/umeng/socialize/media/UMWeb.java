// Stand-in for Umeng social sharing (com.umeng.socialize), which no registry serves and which
// hands a share to the QQ and WeChat apps: a plain stand-in, the web page of a share.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title, description;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
