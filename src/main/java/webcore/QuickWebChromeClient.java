package webcore;

import android.webkit.WebChromeClient;

/**
 * The WebChromeClient a QuickWeb has unless it is given another.
 */
public class QuickWebChromeClient extends WebChromeClient {
}
