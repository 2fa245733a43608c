// Stand-in for the SDK's fork of Java-WebSocket (com.javaWebsocket, not served): the served
// org.java-websocket client, with the fork's two additions (a write hook and a timed blocking close).
package com.javaWebsocket.client;

import org.java_websocket.WebSocket;

import java.net.URI;

public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {
    public WebSocketClient(URI serverUri) {
        super(serverUri);
    }

    /** The fork's hook after a write, with the bytes still to send; the served client reports none. */
    public void onWriteCompleted(WebSocket conn, int nLeft) {
    }

    /** Closes, and waits up to timeout ms for the connection to be closed: true if it is. */
    public boolean closeBlocking(long timeout) throws InterruptedException {
        close();
        long end = System.currentTimeMillis() + timeout;
        while (!isClosed() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return isClosed();
    }
}
