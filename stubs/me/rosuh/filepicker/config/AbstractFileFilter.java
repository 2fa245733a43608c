// Stand-in for the file picker library (me.rosuh.filepicker; see FilePickerManager): which of the
// files offered may be picked.
package me.rosuh.filepicker.config;

import java.util.ArrayList;

import me.rosuh.filepicker.bean.FileItemBeanImpl;

public abstract class AbstractFileFilter {
    public abstract ArrayList<FileItemBeanImpl> doFilter(ArrayList<FileItemBeanImpl> listData);
}
