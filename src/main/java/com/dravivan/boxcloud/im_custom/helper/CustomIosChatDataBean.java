package com.dravivan.boxcloud.im_custom.helper;

/** A link card as the iOS app sends it: a custom message's JSON. */
public class CustomIosChatDataBean {
    public String title;
    public String content;
    public String link;
    public int version;
    public String businessID;
}
