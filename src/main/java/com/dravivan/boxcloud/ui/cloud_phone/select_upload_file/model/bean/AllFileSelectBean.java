package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean;

import android.graphics.drawable.Drawable;

/** A file being uploaded: its name, formatted size, path, icon, progress (%) and whether all of it is sent. */
public class AllFileSelectBean {
    public String fileName;
    public String fileSize;
    public String filePath;
    public Drawable fileIconDrawable;
    public int progress;
    public boolean uploadSuccess;

    public AllFileSelectBean(String fileName, String fileSize, String filePath, Drawable fileIconDrawable) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.fileIconDrawable = fileIconDrawable;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }
}
