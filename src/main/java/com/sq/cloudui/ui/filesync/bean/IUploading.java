package com.sq.cloudui.ui.filesync.bean;

/** How far an upload to a cloud phone has come. */
public interface IUploading {

    class FileState {
        /** 0 to 100. */
        public int progress;
        public String action;
    }

    class ApkState extends FileState {
        public String pkgName;
    }

    class ImageState extends FileState {
    }
}
