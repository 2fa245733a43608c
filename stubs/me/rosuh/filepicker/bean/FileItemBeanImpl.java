// Stand-in for the file picker library (me.rosuh.filepicker; see FilePickerManager): a file offered.
package me.rosuh.filepicker.bean;

import me.rosuh.filepicker.filetype.FileType;

public class FileItemBeanImpl {
    private final String filePath;
    private final boolean isDir;
    private final FileType fileType;

    public FileItemBeanImpl(String filePath, boolean isDir, FileType fileType) {
        this.filePath = filePath;
        this.isDir = isDir;
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDir() {
        return isDir;
    }

    /** The file's kind, or null when it is of none known. */
    public FileType getFileType() {
        return fileType;
    }
}
