package com.sq.cloudui.ui.web;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sq.cloudui.pub.IOUtil;
import com.sq.cloudui.pub.thread.WorkUtil;

import java.io.InputStream;

/**
 * Opens the documents bundled with the app (the user agreement and the privacy policy).
 */
public class WebViewViewModel extends AndroidViewModel {

    private static final String ASSET_URL_PREFIX = "file:///android_asset/";

    private final MutableLiveData<PreInitDocument> mPreInitDocumentLive = new MutableLiveData<>();

    public WebViewViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<PreInitDocument> getPreInitDocumentLive() {
        return mPreInitDocumentLive;
    }

    /**
     * Reads the asset on an IO thread: its first line is the title, the rest the content. When
     * it can't be read, the state carries only the url to load.
     */
    public void openAssetDocument(String url) {
        WorkUtil.io(() -> {
            PreInitDocument state = new PreInitDocument();
            state.canOpenUrl = url;
            try (InputStream in = getApplication().getAssets().open(url.substring(ASSET_URL_PREFIX.length()))) {
                String text = IOUtil.readToString(in).trim();
                int lineEnd = text.indexOf('\n');
                state.document = new Document();
                state.document.title = lineEnd < 0 ? text : text.substring(0, lineEnd).trim();
                state.document.content = lineEnd < 0 ? "" : text.substring(lineEnd + 1).trim();
            } catch (Exception e) {
                state.document = null;
            }
            return state;
        }).exec(mPreInitDocumentLive::setValue);
    }

    /** A document to show, or else the url to open. */
    public static class PreInitDocument {
        public Document document;
        public String canOpenUrl;
    }

    public static class Document {
        public String title;
        public String content;
    }
}
