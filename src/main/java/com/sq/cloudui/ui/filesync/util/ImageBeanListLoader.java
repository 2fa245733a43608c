package com.sq.cloudui.ui.filesync.util;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;

import com.sq.cloudui.pub.thread.WorkUtil;
import com.sq.cloudui.ui.filesync.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Finds the pictures in the folders added, newest first, each once. */
public class ImageBeanListLoader {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private final Map<File, boolean[]> mDirs = new LinkedHashMap<>();

    /** dir and the folders in it. */
    public ImageBeanListLoader add(File dir) {
        return add(dir, true, true);
    }

    /** recursive: the folders in dir too; hidden: hidden files and folders too. */
    public ImageBeanListLoader add(File dir, boolean recursive, boolean hidden) {
        mDirs.put(dir, new boolean[]{recursive, hidden});
        return this;
    }

    /** The list reaches onLoad on the main thread, unless owner is gone by then. */
    public void loadAsync(LifecycleOwner owner, Consumer<List<FileBean>> onLoad) {
        WorkUtil.io(this::load).bindLife(owner).onMain(onLoad).exec();
    }

    private List<FileBean> load() {
        Map<String, File> found = new LinkedHashMap<>();
        for (Map.Entry<File, boolean[]> dir : mDirs.entrySet()) {
            collect(dir.getKey(), dir.getValue()[0], dir.getValue()[1], found);
        }
        List<File> files = new ArrayList<>(found.values());
        files.sort(Comparator.comparingLong(File::lastModified).reversed());
        List<FileBean> beans = new ArrayList<>();
        for (File file : files) {
            beans.add(new FileBean(file.getAbsolutePath()));
        }
        return beans;
    }

    private static void collect(File dir, boolean recursive, boolean hidden, Map<String, File> found) {
        File[] children = dir == null ? null : dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (!hidden && child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (recursive) {
                    collect(child, true, hidden, found);
                }
            } else if (isImage(child.getName())) {
                found.put(child.getAbsolutePath(), child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
