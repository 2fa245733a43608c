// Stand-in for the file picker library (me.rosuh.filepicker; see FilePickerManager): a kind of file.
package me.rosuh.filepicker.filetype;

public interface FileType {
    /** Whether a file of this name is of this kind. */
    boolean verify(String fileName);
}
