package com.sq.cloudui.common;

/**
 * A range of a text, [start, end), with its text and an optional tag.
 */
public class TextSpan {

    private int mStart;
    private int mEnd;
    private final String mText;
    private final String mTag;

    public TextSpan(int start, int end, String text) {
        this(start, end, text, null);
    }

    public TextSpan(int start, int end, String text, String tag) {
        mStart = start;
        mEnd = end;
        mText = text;
        mTag = tag;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public String getText() {
        return mText;
    }

    public String getTag() {
        return mTag;
    }
}
