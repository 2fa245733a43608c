package webcore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.cloud.web.QuickWeb;

import logging.Logger;

/**
 * A download a page starts goes to the app that views its url (the system's downloader or a
 * browser).
 */
public class QuickWebDownloadListener implements DownloadListener {

    private final QuickWeb mQuickWeb;

    public QuickWebDownloadListener(QuickWeb quickWeb) {
        mQuickWeb = quickWeb;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mQuickWeb.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("QuickWebDownloadListener", "no app for " + url);
        }
    }
}
