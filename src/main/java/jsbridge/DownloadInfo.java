package jsbridge;

/**
 * The state of one download: status 0 waiting, 1 started, 2 downloading, 3 done, 4 failed.
 */
public class DownloadInfo {
    /** The page's request that started it, if a page did. */
    public JsMessage request;
    public String url;
    public String filePath;
    public String tag;
    public int progress;
    public int status;
    public Throwable error;
}
