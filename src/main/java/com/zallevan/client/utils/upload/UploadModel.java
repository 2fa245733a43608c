package com.zallevan.client.utils.upload;

import com.zallevan.client.api.FileMimeType;
import com.zallevan.client.api.IRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/** One file on its way to a cloud phone, and who hears how it goes. */
public class UploadModel {
    public final String userPhoneId;
    public final String pkgName;
    public long session;
    public String filePath;
    public final String saveTargetDir;
    public final FileMimeType fileMimeType;
    public final IRequestListener callback;

    public UploadModel(String userPhoneId, String pkgName, long session, String filePath, String saveTargetDir, FileMimeType type, IRequestListener callback) {
        this.userPhoneId = userPhoneId;
        this.pkgName = pkgName;
        this.session = session;
        this.filePath = filePath;
        this.saveTargetDir = saveTargetDir;
        fileMimeType = type;
        this.callback = callback;
    }

    /** The record kept of it, with the fields in the order UploadManager writes them. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("userPhoneId", userPhoneId).putOpt("pkgName", pkgName).putOpt("session", session)
                    .putOpt("filePath", filePath).putOpt("saveTargetDir", saveTargetDir).putOpt("fileMimeType", String.valueOf(fileMimeType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
