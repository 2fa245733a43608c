// Stand-in for the file picker library (me.rosuh.filepicker; see FilePickerManager): Android apps.
package me.rosuh.filepicker.filetype;

public class ApkFileType implements FileType {
    @Override
    public boolean verify(String fileName) {
        return fileName.toLowerCase().endsWith(".apk");
    }
}
