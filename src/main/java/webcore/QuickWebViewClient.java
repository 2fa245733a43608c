package webcore;

import android.webkit.WebViewClient;

/**
 * The WebViewClient a QuickWeb has unless it is given another.
 */
public class QuickWebViewClient extends WebViewClient {
}
