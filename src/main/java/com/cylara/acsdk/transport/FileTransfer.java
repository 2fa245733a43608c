package com.cylara.acsdk.transport;

/** File transfers. */
public final class FileTransfer {
    /** What a FileReceiver tells of a file: opened, progress, done, failed. */
    public interface Listener {
        void onOpened(String uid, String path);

        void onProgress(String uid, int percent);

        void onDone(String uid, String path);

        void onFailed(String uid, Exception error);
    }
}
