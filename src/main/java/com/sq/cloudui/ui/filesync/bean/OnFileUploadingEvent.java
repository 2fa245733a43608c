/*
 * Builds an upload-progress event from a JSON root object. The "message" string is parsed into a
 * state bean whose class is chosen by the event name; progress and action are then copied from the
 * root. An unrecognised name leaves the data null, but an event is still returned.
 */
package com.sq.cloudui.ui.filesync.bean;

import androidx.annotation.Keep;

import com.sq.cloudui.Log;
import com.sq.cloudui.pub.BaseEvent;
import com.sq.cloudui.pub.JsonUtil;

import org.json.JSONObject;

@Keep
public class OnFileUploadingEvent extends BaseEvent<IUploading.FileState> {
    private static final String TAG = OnFileUploadingEvent.class.getSimpleName();
    public OnFileUploadingEvent(String type, IUploading.FileState data) {
        super(type, data);
    }

    public static OnFileUploadingEvent from(String eventName, JSONObject root) {
        String str = root.optString("message", "{}");
        IUploading.FileState data = null;
        try {
            // The state type depends on the kind of upload named by the event
            switch (eventName) {
                case "onFilesUploading":
                    data = JsonUtil.toBean(str, IUploading.FileState.class);
                    break;
                case "onAppUploading": {
                    final IUploading.ApkState state = JsonUtil.toBean(str, IUploading.ApkState.class);
                    // The package name is read from the root, not from the message.
                    state.pkgName = root.optString("pkgName", "");
                    data = state;
                    break;
                }
                case "onImageUploading": {
                    data = JsonUtil.toBean(str, IUploading.ImageState.class);
                    break;
                }
            }
            if (data != null){
                // A missing progress becomes -1.
                data.progress = root.optInt("progress", -1);
                data.action = eventName;
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the event is still built with whatever
            // data had been set.
            Log.w(TAG, ""+e);
        }
        return new OnFileUploadingEvent(eventName, data);
    }
}
