// Stand-in for the file picker library (me.rosuh.filepicker), which no registry serves: written
// from the app's callers, it hands on to the system picker. forResult asks it for files through a
// fragment of its own under the caller; the picked files that pass the filter become
// obtainData(), and then the caller's onActivityResult hears the result.
package me.rosuh.filepicker.config;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.filetype.ApkFileType;
import me.rosuh.filepicker.filetype.FileType;

public final class FilePickerManager {
    private static final List<String> picked = new ArrayList<>();

    public static FilePickerConfig from(Fragment fragment) {
        return new FilePickerConfig(fragment);
    }

    /** The paths of the files picked last. */
    public static List<String> obtainData() {
        return new ArrayList<>(picked);
    }

    public static final class FilePickerConfig {
        private final Fragment caller;
        private AbstractFileFilter filter;

        FilePickerConfig(Fragment caller) {
            this.caller = caller;
        }

        public FilePickerConfig setTheme(int themeId) {
            return this;
        }

        public FilePickerConfig filter(AbstractFileFilter filter) {
            this.filter = filter;
            return this;
        }

        public void forResult(int requestCode) {
            PickFragment pick = new PickFragment();
            pick.caller = caller;
            pick.filter = filter;
            pick.requestCode = requestCode;
            caller.getChildFragmentManager().beginTransaction().add(pick, "file_picker").commitNow();
        }
    }

    /** Asks the system picker for files and hands the result on to the caller. */
    public static final class PickFragment extends Fragment {
        Fragment caller;
        AbstractFileFilter filter;
        int requestCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (caller == null) {
                return;
            }
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), requestCode);
        }

        @Override
        public void onActivityResult(int code, int resultCode, Intent data) {
            picked.clear();
            ArrayList<FileItemBeanImpl> items = new ArrayList<>();
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            FileType apk = new ApkFileType();
            for (Uri uri : uris) {
                File file = UriUtils.uri2File(uri);
                if (file != null) {
                    items.add(new FileItemBeanImpl(file.getPath(), file.isDirectory(), apk.verify(file.getName()) ? apk : null));
                }
            }
            for (FileItemBeanImpl item : filter == null ? items : filter.doFilter(items)) {
                if (!item.isDir()) picked.add(item.getFilePath());
            }
            getParentFragmentManager().beginTransaction().remove(this).commit();
            caller.onActivityResult(code, resultCode, data);
        }
    }
}
