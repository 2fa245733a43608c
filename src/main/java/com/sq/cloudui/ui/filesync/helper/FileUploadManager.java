package com.sq.cloudui.ui.filesync.helper;

import android.content.Context;

import com.sq.cloudui.R;
import com.sq.cloudui.ui.filesync.bean.IUploading;
import com.sq.cloudui.ui.filesync.bean.OnFileUploadingEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The uploads to the cloud phones: the SDK's progress messages go out to the pages as
 * OnFileUploadingEvents, and the files sent from this app are kept with their state for the
 * upload list.
 */
public class FileUploadManager {

    /** At most this many files go in one upload. */
    private static final int MAX_UPLOAD_COUNT = 9;

    private static final FileUploadManager INSTANCE = new FileUploadManager();

    private final List<Upload> mUploads = new ArrayList<>();

    public static FileUploadManager getInstance() {
        return INSTANCE;
    }

    /** action: onAppUploading, onFilesUploading or onImageUploading. */
    public boolean handleCloudSdkMessage(String action, JSONObject message) {
        EventBus.getDefault().post(OnFileUploadingEvent.from(action, message));
        return true;
    }

    /** Whether picking past the limit tells the user so. */
    public boolean isTipClickIfGreaterThanMax() {
        return true;
    }

    public boolean isGreaterThanMaxCountIfAdd(int count) {
        return count > MAX_UPLOAD_COUNT;
    }

    public String getMaxLimitTipText(Context context) {
        return context.getString(R.string.bp_ui_upload_max_limit_tip, MAX_UPLOAD_COUNT);
    }

    /** A file now being sent to the phone userPhoneId. */
    public synchronized Upload addUpload(String userPhoneId, String filePath) {
        Upload upload = new Upload(userPhoneId, filePath);
        mUploads.add(upload);
        return upload;
    }

    /** The files sent to the phone, oldest first. */
    public synchronized List<Upload> getUploads(String userPhoneId) {
        List<Upload> uploads = new ArrayList<>();
        for (Upload upload : mUploads) {
            if (upload.userPhoneId.equals(userPhoneId)) {
                uploads.add(upload);
            }
        }
        return uploads;
    }

    /** A file sent to a phone: progress 0 to 100 while it goes, then done or failed. */
    public static class Upload {
        public final String userPhoneId;
        public final String filePath;
        public int progress;
        public boolean done;
        public String error;

        Upload(String userPhoneId, String filePath) {
            this.userPhoneId = userPhoneId;
            this.filePath = filePath;
        }

        public String getName() {
            return new File(filePath).getName();
        }

        /** Tells the pages of the change. */
        public void update(int progress, boolean done, String error) {
            this.progress = progress;
            this.done = done;
            this.error = error;
            IUploading.ImageState state = new IUploading.ImageState();
            state.progress = progress;
            state.action = "onImageUploading";
            EventBus.getDefault().post(new OnFileUploadingEvent(state.action, state));
        }
    }
}
