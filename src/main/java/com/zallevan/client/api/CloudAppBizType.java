package com.zallevan.client.api;

/** The business a cloud phone is started for; its value goes with the start request. */
public enum CloudAppBizType {
    NORMAL(0);

    private final int value;

    CloudAppBizType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
