package com.sq.cloudui.ui.mine.bean;

/** An entry shown as an icon over a text. */
public class TextIconItem {
    private final int iconRes;
    private final int textRes;

    public TextIconItem(int iconRes, int textRes) {
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }
}
