package webcore;

import jsbridge.DownloadInfo;

public interface DownloadCallback {
    void onDownloadUpdate(DownloadInfo downloadInfo);
}
