/*
 * Opens the WebSocket for a speech request over one of two transports, chosen by type: 2 uses the
 * Turbonet engine held by QuicEngine with a TurbonetWebSocketListener, and 4 uses OkHttp with an
 * OkWebSocketListener. setNativeObject and renewStatus must come before start, because start
 * copies the handle, the running flag and the serial number into the new listener. Later calls
 * change only this engine's fields. close picks the listener by ConfigUtil.getNetType(), so it
 * acts on whichever listener the last start of that type created.
 */
package com.baidu.speech.core;

import com.baidu.speech.net.Ipv4DefaultDns;
import com.baidu.speech.net.QuicEngine;
import com.baidu.speech.utils.ConfigUtil;
import com.baidu.speech.utils.LogUtil;
import com.baidu.turbonet.net.TurbonetEngine;
import com.baidu.turbonet.net.WebSocketBuilder;
import com.baidu.turbonet.net.ChatHistoryItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WebsocketEngine {

    public static String TAG = WebsocketEngine.class.getName();
    public long mNativeObject;
    public static WebsocketEngine websocketEngineInstall;

    public boolean asrRuning;
    public String asrSn;

    public TurbonetWebSocketListener socketListener;
    public OkWebSocketListener okWebsocketlistener;

    private ExecutorService turbonetExecutor;

    public static WebsocketEngine getWebsocketEngineInstall() {

        if (websocketEngineInstall == null) {
            websocketEngineInstall = new WebsocketEngine();
        }

        return websocketEngineInstall;
    }

    public WebsocketEngine() {
        mNativeObject = 0;
    }

    /**
     * Delegates to the listener's closeConnected; net types other than 2 and 4 do nothing.
     */
    public void close() {
        if (ConfigUtil.getNetType() == 2) {
            socketListener.closeConnected();
        } else if (ConfigUtil.getNetType() == 4) {
            okWebsocketlistener.closeConnected();
        }
    }

    public void renewStatus(boolean asrRuning, String asrSn) {
        this.asrRuning = asrRuning;
        this.asrSn = asrSn;
    }

    public void setNativeObject(long mNativeObject) {
        this.mNativeObject = mNativeObject;
    }

    /**
     * Returns a ChatHistoryItem for type 2, an OkHttp WebSocket for type 4, and null for any other
     * type, or for type 2 when there is no Turbonet engine or no URL.
     */
    public Object start(String postUrl, int type) {
        LogUtil.d(TAG, "webSocket in start:" + postUrl + ",netType:" + type);
        Object mWebSocket = null;
        if (type == 2) {

            if (QuicEngine.getInstance().getTurbonetEngine() != null && postUrl != null) {
                String protocol = QuicEngine.protocol;
                // All calls share one single thread, so each socket's callbacks arrive in
                // order.
                if (turbonetExecutor == null) {
                    turbonetExecutor = Executors.newSingleThreadExecutor();
                }
                ExecutorService executorService = turbonetExecutor;
                socketListener = new TurbonetWebSocketListener();
                WebSocketBuilder webSocketBuilder = new WebSocketBuilder(postUrl, socketListener,
                        executorService,
                        (TurbonetEngine) QuicEngine.getInstance().getTurbonetEngine());
                webSocketBuilder.setProtocol(protocol);
                // The builder's connect timeout is 5000 and the built socket's timeout is 6000, in
                // the units the Turbonet API expects.
                webSocketBuilder.setConnectTimeout(5000);
                mWebSocket = webSocketBuilder.build();
                socketListener.getmNativeObject(mNativeObject);
                socketListener.renewStatus(asrRuning, asrSn);
                ((ChatHistoryItem) mWebSocket).setTimeout(6000);
            }
        } else if (type == 4) {
            okWebsocketlistener = new OkWebSocketListener();
            okWebsocketlistener.getmNativeObject(mNativeObject);
            okWebsocketlistener.renewStatus(asrRuning, asrSn);

            Request request = new Request.Builder().url(postUrl).build();
            // A new client is built on each call; it resolves through Ipv4DefaultDns, uses
            // 4-second connect, read and write timeouts, and pings every 2 seconds.
            OkHttpClient client = new OkHttpClient().newBuilder().dns(new Ipv4DefaultDns())
                    .connectTimeout(4, TimeUnit.SECONDS)
                    .readTimeout(4, TimeUnit.SECONDS)
                    .writeTimeout(4, TimeUnit.SECONDS)
                    .pingInterval(2, TimeUnit.SECONDS).build();
            mWebSocket = client.newWebSocket(request, okWebsocketlistener);
            // shutdown lets work already submitted finish, so the connection queued by
            // newWebSocket still runs, while the client's dispatcher takes no new tasks.
            client.dispatcher().executorService().shutdown();
        }
        return mWebSocket;
    }

}
