// Stand-in for Umeng social (com.umeng.socialize), which no registry serves: the platforms that the
// app signs in and shares with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
