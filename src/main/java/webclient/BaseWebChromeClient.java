package webclient;

import webcore.QuickWebChromeClient;

/**
 * Base of the app's WebChromeClients.
 */
public class BaseWebChromeClient extends QuickWebChromeClient {
}
