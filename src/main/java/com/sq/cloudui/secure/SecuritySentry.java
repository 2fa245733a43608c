package com.sq.cloudui.secure;

import androidx.fragment.app.Fragment;

import com.sq.cloudui.R;
import com.sq.cloudui.wiget.dialog.AlertTipDialog;

import java.io.File;

/**
 * The app's guards against an unsafe device.
 */
public class SecuritySentry {

    private static final SecuritySentry INSTANCE = new SecuritySentry();

    private final RootDetector mRootDetector = new RootDetector();

    public static SecuritySentry getInstance() {
        return INSTANCE;
    }

    public RootDetector getRootDetector() {
        return mRootDetector;
    }

    public static class RootDetector {
        private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        private boolean mTipShown;

        public boolean isRooted() {
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    return true;
                }
            }
            return false;
        }

        /** On a rooted device, warns the user once. */
        public void checkShotRootTipDialog(Fragment fragment) {
            if (mTipShown || !isRooted() || fragment.getContext() == null) {
                return;
            }
            mTipShown = true;
            new AlertTipDialog.Builder(fragment.getContext()).setTitle(R.string.bp_dialog_title_reminder)
                    .setMessage(R.string.bp_dialog_root_tip_msg)
                    .setConfirmButton(R.string.bp_dialog_ui_ok, null).show();
        }
    }
}
