package com.zallevan.client.utils.upload;

import com.zallevan.client.api.FileMimeType;
import com.zallevan.client.api.IRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/** One file on its way to a cloud phone, and who hears how it goes. */
public class StreamSdkE {
    public final String StreamSdkQ;
    public final String StreamSdkW;
    public long StreamSdkE;
    public String StreamSdkR;
    public final String StreamSdkT;
    public final FileMimeType StreamSdkY;
    public final IRequestListener StreamSdkU;

    public StreamSdkE(String userPhoneId, String pkgName, long session, String filePath, String saveTargetDir, FileMimeType type, IRequestListener callback) {
        StreamSdkQ = userPhoneId;
        StreamSdkW = pkgName;
        StreamSdkE = session;
        StreamSdkR = filePath;
        StreamSdkT = saveTargetDir;
        StreamSdkY = type;
        StreamSdkU = callback;
    }

    /** The record kept of it, with the fields in the order UploadManager writes them. */
    public JSONObject StreamSdkQ() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("userPhoneId", StreamSdkQ).putOpt("pkgName", StreamSdkW).putOpt("session", StreamSdkE)
                    .putOpt("filePath", StreamSdkR).putOpt("saveTargetDir", StreamSdkT).putOpt("fileMimeType", String.valueOf(StreamSdkY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
