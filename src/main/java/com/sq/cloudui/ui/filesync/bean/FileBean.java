package com.sq.cloudui.ui.filesync.bean;

/** A local file the user may pick for upload. */
public class FileBean {

    private final String filePath;
    private boolean select;

    public FileBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
