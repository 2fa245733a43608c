/*
 * Wraps a WebSocket client with TLS support and forwards its callbacks to overridable hooks
 * (onOpen, onJsonMessage, onBinaryMessage, onClosed, onFailure, onPong, onWriteCompleted) that
 * subclasses fill in. connect builds a query URL and opens a socket only when no client exists,
 * and closeClient is the only place that clears the client. openSocket and closeClient both lock
 * on this instance and reset the connected and cipherLogged flags. setKeyStore must run before
 * connect, because the SSL context is applied only when the socket opens.
 */
package com.cylara.acsdk.transport;

import android.os.SystemClock;

import org.java_websocket.WebSocket;
import com.javaWebsocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import com.cylara.utils.Log;
import com.cylara.utils.TaskRunner;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * websocket client
 */
public class WsTransport {
    public final String tag;

    /**
     * Set to 10 s past elapsedRealtime after a remote close has torn down the matching client.
     */
    public long retryAt;

    /**
     * Written from the client callbacks and by openSocket and closeClient, and read through
     * isConnected.
     */
    public boolean connected;
    /**
     * Keeps the cipher log to one entry per connection; every open, close or error resets it.
     */
    public boolean cipherLogged;
    public WebSocketClient client;
    public SSLContext sslContext;

    /**
     * Replaces the client reference under the lock, so a close cannot clear it halfway through
     * setup; errors during creation or connect are only logged.
     */
    private void openSocket(String uri) {
        synchronized (this) {
            cipherLogged = false;
            connected = false;
            try {
                Log.info(tag, "wsOpen(" + uri + ")");
                client = new WebSocketClient(new URI(uri)) {
                    private String addressTag() {
                        return "[" + getRemoteSocketAddress() + "]";
                    }

                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        Log.info(tag, addressTag() + "[onOpen]");
                        connected = true;
                        WsTransport.this.onOpen();
                    }

                    @Override
                    public void onMessage(String message) {
                        try {
                            onJsonMessage(new JSONObject(message));
                        } catch (Exception e) {
                            Log.error(tag, e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMessage(ByteBuffer bytes) {
                        WsTransport.this.onBinaryMessage(bytes);
                    }

                    @Override
                    public void onWebsocketPong(WebSocket conn, Framedata f) {
                        onPong();
                    }

                    // The first ping after the connection opens logs the TLS protocol and cipher
                    // once.
                    @Override
                    public void onWebsocketPing(WebSocket conn, Framedata f) {
                        super.onWebsocketPing(conn, f);
                        if (isConnected() && !cipherLogged) {
                            cipherLogged = true;
                            WsTransport.this.logCipher();
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Log.info(tag, addressTag() + "[onClose] " + code + "," + reason + "," + remote);
                        cipherLogged = false;
                        connected = false;
                        WsTransport.this.onClosed(code, reason);
                        // Records which client closed, so the deferred cleanup does not tear down
                        // a newer client created in the meantime.
                        final int clientId = hashCode();
                        TaskRunner.getInstance().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // Runs later on the task runner instead of inside the client's own
                                // close callback, and sets retryAt only if this client was still
                                // the current one.
                                if (closeClient(0, clientId)) {
                                    retryAt = SystemClock.elapsedRealtime() + 10000;
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.info(tag, addressTag() + "[onError] " + e.toString());
                        cipherLogged = false;
                        connected = false;
                        WsTransport.this.onFailure(e);
                    }

                    @Override
                    public void onWriteCompleted(WebSocket conn, int nLeft) {
						WsTransport.this.onWriteCompleted(nLeft);
                    }
                };
                client.setTcpNoDelay(true);
                // Without a key store the client uses its default socket factory.
                if (sslContext != null) {
                    client.setSocketFactory(sslContext.getSocketFactory());
                }
                Log.info(tag, "client.connect() " + client.hashCode());
                client.connect();
            } catch (Exception e) {
                Log.error(tag, e.toString());
                e.printStackTrace();
            }
        }
    }

    public WsTransport() {
        this("WsClient");
    }

    public WsTransport(String tag) {
        this.tag = tag;
    }

    public void onWriteCompleted(int nLeft) {
    }

    public void onJsonMessage(JSONObject message) {
    }

    public void onBinaryMessage(ByteBuffer message) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Exception error) {
        error.printStackTrace();
    }

    public void onOpen() {
    }

    public void onPong() {
    }

    public final boolean isConnected() {
        return connected;
    }

    /**
     * Query values are URL-encoded as UTF-8 and keys are appended as given.
     */
    public void connect(String wsUrl, Map<String, String> args) {
        StringBuilder builder = new StringBuilder(wsUrl);
        if (wsUrl.indexOf("/", 5) < 0) {
            builder.append("/");
        }
        if (args != null && !args.isEmpty()) {
            try {
                builder.append("?");
                for (Map.Entry<String, String> header : args.entrySet()) {
                    builder.append(header.getKey());
                    builder.append("=");
                    builder.append(URLEncoder.encode(header.getValue(), "UTF-8"));
                    builder.append("&");
                }
                // Removes the trailing "&" left by the loop, so {a=1,b=2} gives "?a=1&b=2".
                builder.deleteCharAt(builder.length() - 1);
            } catch (Exception e) {
                Log.error(tag, e.toString());
                e.printStackTrace();
            }
        }
        // A call while a client exists is ignored and the new URL is dropped; close() must clear
        // the client first.
        if (client == null) {
            openSocket(builder.toString());
        }
    }

    public void logCipher() {
        if (client.hasSSLSupport()) {
            SSLSession session = client.getSSLSession();
            Log.info(tag, "cipher: " + session.getProtocol() + ", " + session.getCipherSuite());
        }
    }

    public void close(long waitTime) {
        closeClient(waitTime, -1);
    }

    public void sendText(String message) {
        if (client != null) {
            client.send(message);
        }
    }

    public void sendBinary(ByteBuffer data) {
        if (client != null) {
            client.send(data);
        }
    }

    /**
     * The same key store provides both the client keys and the trusted certificates. A null store
     * or any setup failure leaves sslContext null, which means no custom socket factory is used.
     */
    public void setKeyStore(KeyStore keyStore, String passwd) {
        try {
            if (keyStore == null) {
                sslContext = null;
            } else {
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, passwd.toCharArray());
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            }
        } catch (Exception e) {
            Log.error(tag, e.toString());
            e.printStackTrace();
            sslContext = null;
        }
    }

    /**
     * Returns true only when the current client was closed without an exception.
     */
    private boolean closeClient(long timeout, int senderId) {
        synchronized (this) {
            cipherLogged = false;
            connected = false;
            if (client != null) {
                // A negative senderId, as passed by close(), matches any client; otherwise only
                // the client with that hash is closed.
                if (senderId < 0 || senderId == client.hashCode()) {
                    try {
                        // A timeout of 0 closes without waiting. Otherwise the call waits up to
                        // timeout ms and then forces the connection shut with code 1000.
                        if (timeout == 0) {
                            Log.info(tag, "client.close() -1");
                            client.close();
                            Log.info(tag, "client.close() -2");
                        } else {
                            Log.info(tag, "client.closeBlocking() -1");
                            boolean bClosed = client.closeBlocking(timeout);
                            Log.info(tag, "client.closeBlocking() -2");
                            if (!bClosed) {
                                Log.info(tag, "client.closeConnection() -1");
                                client.closeConnection(1000, "");
                                Log.info(tag, "client.closeConnection() -2");
                            }
                        }
                        return true;
                    } catch (Exception e) {
                        Log.error(tag, e.toString());
                        e.printStackTrace();
                    } finally {
                        // The reference is cleared even if closing threw, so connect can open a
                        // new socket afterwards.
                        client = null;
                    }
                }
            }
            return false;
        }
    }
}
