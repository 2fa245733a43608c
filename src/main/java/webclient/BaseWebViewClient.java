package webclient;

import webcore.QuickWebViewClient;

/**
 * Base of the app's WebViewClients.
 */
public class BaseWebViewClient extends QuickWebViewClient {
}
