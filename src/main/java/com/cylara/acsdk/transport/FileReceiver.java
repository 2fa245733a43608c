/*
 * Receives one file into a directory: the constructor reads the uid, name and length from a JSON
 * header, checks that the target stays inside the directory and opens an output stream, then
 * onChunk appends each data chunk until an empty chunk closes the stream. The output stream is the
 * shared state, and once it is null every later chunk is ignored. Progress, completion and errors
 * go to the optional listener, and without one progress is only logged.
 */
package com.cylara.acsdk.transport;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cylara.acsdk.core.FileChunk;
import com.cylara.utils.Log;
import com.cylara.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileReceiver {
    private final FileTransfer.Listener listener;

    public final String fileUid;
    public final String fileName;
    public final File file;
    private final long totalLength;

    private OutputStream output;
    private long receivedBytes;
    private long reportDeadline;

    /**
     * The JSON fields are read before the try block, so a missing field throws JSONException
     * without calling onFailed. A path or stream failure inside the try is reported through
     * onFailed and then rethrown.
     */
    public FileReceiver(String directory, JSONObject info, FileTransfer.Listener l) throws FileNotFoundException, JSONException {
        fileUid = FileReceiver.readFileUid(info);
        fileName = FileReceiver.readFileName(info);
        file = new File(directory, fileName);
        totalLength = FileReceiver.readFileLength(info);
        listener = l;
        try {
            requireInside(directory, file);
            output = new FileOutputStream(file);
            Log.info("FileReceiver", "[" + fileUid + "]open:" + file.getPath());
            if (l != null) {
                l.onOpened(fileUid, file.getPath());
            }
            reportDeadline = nextReportTime();
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(fileUid, e);
            }
            throw e;
        }
    }

    /**
     * Builds the canonical directory path with one trailing separator, so a sibling such as "dl2"
     * does not pass as a child of "dl".
     */
    private static void requireInside(String directory, File target) throws FileNotFoundException {
        try {
            String base = new File(directory, ".").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            // A name like "../x" resolves above the directory and is rejected here before any file
            // is created.
            if (!target.getCanonicalPath().startsWith(base)) {
                throw new FileNotFoundException(target.getPath());
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // A failure to resolve a path is turned into FileNotFoundException, so the constructor
            // only declares that one type.
            throw new FileNotFoundException(e.toString());
        }
    }

    private static long readFileLength(JSONObject info) throws JSONException {
        return info.getLong("fileLength");
    }

    public static String readFileName(JSONObject info) throws JSONException {
        return info.getString("fileName");
    }

    public static String readFileUid(JSONObject info) throws JSONException {
        return info.getString("fileUid");
    }

    private static long nextReportTime() {
        return SystemClock.uptimeMillis() + 1200L;
    }

    /**
     * Reports when all bytes have arrived or when more than 1200 ms have passed since the last
     * report, which limits how often the listener is called.
     */
    private void reportProgress() {
        if (receivedBytes >= totalLength || SystemClock.uptimeMillis() > reportDeadline) {
            if (listener != null) {
                // With 512 of 2048 bytes received, this gives 512*100/2048 = 25.
                listener.onProgress(fileUid, (int)(receivedBytes * 100 / totalLength));
            } else {
                Log.debug("FileReceiver", "[" + fileUid + "]下载文件:" + fileName + ", " + (receivedBytes * 100 / totalLength) + "%");
            }
            reportDeadline = nextReportTime();
        }
    }

    public void onChunk(FileChunk chunk) {
        if (output != null) {
            try {
                // A chunk with null data or zero length marks the end: the stream is closed, the
                // trailer JSON is parsed, and onDone follows.
                if (chunk.data == null || chunk.length == 0) {
                    Log.info("FileReceiver", "[" + fileUid + "]close:" + file.getPath());
                    output.close();
                    output = null;
                    // trailing metadata is only parsed; malformed JSON is reported as a failure
                    if (!TextUtils.isEmpty(chunk.trailer)) {
                        new JSONObject(chunk.trailer);
                    }
                    if (listener != null) {
                        listener.onDone(fileUid, file.getPath());
                    }
                } else {
                    // Writes length bytes from data, starting at offset.
                    output.write(chunk.data, chunk.offset, chunk.length);
                    receivedBytes += chunk.length;
                    reportProgress();
                }
            } catch (Exception e) {
                Log.error("FileReceiver", e.toString());
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailed(fileUid, e);
                }
                FileUtils.closeQuietly(output);
                output = null;
            }
        }
    }
}
