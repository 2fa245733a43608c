package com.sq.cloudui.ui.filesync;

import android.app.Dialog;
import android.content.Context;

import androidx.core.util.Consumer;

import com.sq.cloudui.R;
import com.sq.cloudui.wiget.dialog.EditDialog;

/** Asks in which folder on the phone the upload goes. */
public class UploadDialogUtils {

    /** root: the phone's storage; dir: the folder under it offered first. onDir hears root + the folder. */
    public static Dialog show(Context context, String root, String dir, Consumer<String> onDir) {
        return new EditDialog.Builder(context)
                .addEditItemConfig(dir, dir, root, null)
                .setTitle(R.string.bp_ui_upload_choose_dir)
                .setCancelButton(R.string.bp_dialog_ui_cancel, null)
                .setConfirmButton(R.string.bp_dialog_ui_ok, (dialog, which) ->
                        onDir.accept(root + ((EditDialog) dialog).getEditTextList().get(0)))
                .show();
    }
}
