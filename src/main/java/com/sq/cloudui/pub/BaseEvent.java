package com.sq.cloudui.pub;

/** An event of a type, with its data. */
public class BaseEvent<T> {
    public final String type;
    public final T data;

    public BaseEvent(String type, T data) {
        this.type = type;
        this.data = data;
    }
}
