// Stand-in for Matisse (com.zhihu.matisse), the image picker, which no registry serves: a working
// replacement that hands the pick on to the system's document picker (ACTION_GET_CONTENT) and
// gives back the picked files' paths (content is copied to the cache where it has no path).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** Picks files of these types; the stand-in shows them all (mediaTypeExclusive has no use). */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The paths of the files picked, from the result of SelectionCreator.forResult. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) add(paths, data.getClipData().getItemAt(i).getUri());
        } else {
            add(paths, data.getData());
        }
        return paths;
    }

    private static void add(List<String> paths, Uri uri) {
        File file = uri == null ? null : UriUtils.uri2File(uri);
        if (file != null) paths.add(file.getAbsolutePath());
    }
}
