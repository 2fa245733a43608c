package com.cylara.acsdk.transport;

/** File transfers. */
public final class StreamSdkW {
    /** What a FileReceiver tells of a file: opened, progress, done, failed. */
    public interface StreamSdkQ {
        void StreamSdkW(String uid, String path);

        void StreamSdkQ(String uid, int percent);

        void StreamSdkQ(String uid, String path);

        void StreamSdkQ(String uid, Exception error);
    }
}
