package com.sq.cloudui.ui.filesync.helper;

import com.sq.cloudui.ui.filesync.bean.OnFileUploadingEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The uploads to the cloud phones: the SDK's progress messages go out to the pages as
 * OnFileUploadingEvents.
 */
public class FileUploadManager {

    private static final FileUploadManager INSTANCE = new FileUploadManager();

    public static FileUploadManager getInstance() {
        return INSTANCE;
    }

    /** action: onAppUploading, onFilesUploading or onImageUploading. */
    public boolean handleCloudSdkMessage(String action, JSONObject message) {
        EventBus.getDefault().post(OnFileUploadingEvent.from(action, message));
        return true;
    }
}
