package com.sq.cloudui.ui.cloudphone.bean;

/** A tab of the home's title: 0 all phones, 1 shared by me, 2 shared with me. */
public class TitleTextBean {
    private final int id;
    private final int textResId;

    public TitleTextBean(int id, int textResId) {
        this.id = id;
        this.textResId = textResId;
    }

    public int getId() {
        return id;
    }

    public int getTextResId() {
        return textResId;
    }
}
