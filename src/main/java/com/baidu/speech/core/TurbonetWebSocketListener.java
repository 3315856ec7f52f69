/*
 * Bridges Turbonet WebSocket events to a native speech session: each event becomes a
 * BDSHTTPResponse that is passed, with the native handle mNativeObject, to
 * WebsocketCallBack.wsCallback. renewStatus and getmNativeObject must be called before events
 * arrive, because while wsIsRuning is false an open, message or close only cancels the socket. On
 * open it starts a LongSpeechHeartBeat that calls back into ping, and pong packets reset the
 * missed-ping counter. After an error, a close, a short packet or a ping timeout is reported, the
 * handle is zeroed, so any later report carries 0.
 */
package com.baidu.speech.core;

import android.util.Log;

import com.baidu.speech.net.LongSpeechHeartBeat;
import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.analysis.AnalysisInterceptor;
import com.baidu.turbonet.net.WebSocketListenerBase;
import com.baidu.turbonet.net.ChatHistoryItem;

import java.io.UnsupportedEncodingException;

public class TurbonetWebSocketListener extends WebSocketListenerBase implements
        LongSpeechHeartBeat.PingControl {

    public static final String TAG = TurbonetWebSocketListener.class.getName();

    public LongSpeechHeartBeat wsHeartBeat = null;

    public static final int PING_TIMEOUT_MAX_COUNT = 5;

    /**
     * Pings sent since the last pong; reset on connect and on every pong.
     */
    public int pingConnectTimeout = 0;

    public long pingStartTime = 0;

    public long mNativeObject;

    public String curSn;

    public boolean wsIsRuning;

    /**
     * Starts true and becomes false once a packet with type byte 255 arrives or once a 1005 close
     * has been reported; onClosed uses it to choose between codes 14 and 13.
     */
    public boolean wsIsErrorClose = true;

    public ChatHistoryItem mWebSocket;

    public TurbonetWebSocketListener() {
        wsIsRuning = false;
        mNativeObject = 0;
    }

    /**
     * Resets the miss counter and arms the heartbeat, reusing an existing LongSpeechHeartBeat; its
     * ping payload is the mData of a WSAudioData built from 9, an empty array and true, and its
     * ping calls come back to this listener.
     */
    private void socketConnect() {
        LogUtil.i(TAG, "socket Connect SpeechBeat");
        pingConnectTimeout = 0;
        WSAudioData data = new WSAudioData(9, new byte[0], true);

        if (wsHeartBeat == null) {
            wsHeartBeat = new LongSpeechHeartBeat();
        }
        wsHeartBeat.setConnectTimeout(1000);
        wsHeartBeat.setPing(data.mData);
        wsHeartBeat.setNativePingControl(this);
        wsHeartBeat.init();
    }

    /**
     * Drops the native handle and tears down the heartbeat so no further pings are sent; the
     * socket itself is not closed here.
     */
    public void closeConnected() {
        mNativeObject = 0;
        if (wsHeartBeat != null) {
            wsHeartBeat.destroyHeartBeat();
            wsHeartBeat = null;
        }
    }

    public void getmNativeObject(long mNativeObject) {
        this.mNativeObject = mNativeObject;
    }

    @Override
    public void onClosed(ChatHistoryItem webSocket, boolean was_clean, int code, String reason) {
        LogUtil.i(TAG, "webSocket onClosed code:" + code + ", was_clean:" + was_clean
                + ", reason:" + reason + ", sn:" + this.curSn);
        if (wsIsRuning) {
            BDSHTTPResponse response = new BDSHTTPResponse();
            response.m_http_status = 2100;
            response.m_response_data = null;
            response.m_request_status = 0;
            // Only the first 1005 close seen while wsIsErrorClose is true gives 14; for example,
            // with no 255 packet seen, a 1005 close gives 14, and a later 1005 close gives 13. Any
            // other code gives 12.
            int errType = 12;
            if (code == 1005) {
                LogUtil.d(TAG, "webSocket isErrorClose:" + wsIsErrorClose);
                if (wsIsErrorClose) {
                    errType = 14;
                    wsIsErrorClose = false;
                } else {
                    errType = 13;
                }
            }
            WebsocketCallBack.wsCallback(mNativeObject, errType, response);
            mNativeObject = 0;
        } else {
            if (webSocket != null) {
                webSocket.cancel();
            }
        }
    }

    @Override
    public void onError(ChatHistoryItem webSocket, String reason) {
        if (wsIsRuning) {
            LogUtil.d(TAG, "webSocket onError:" + reason + ",sn:" + this.curSn);
            BDSHTTPResponse response = new BDSHTTPResponse();
            response.m_http_status = 2005;
            response.m_response_data = null;
            response.m_request_status = 0;
            WebsocketCallBack.wsCallback(mNativeObject, 12, response);
            mNativeObject = 0;
            AnalysisInterceptor.getInstance().setTurbonetError(reason);
        }

    }

    @Override
    public void onMessage(ChatHistoryItem webSocket, byte[] data) {
        // short packets carry no type byte
        int dataType = data.length > 7 ? data[7] & 0xff : -1;
        LogUtil.d(TAG, "readDownData  sn:" + this.curSn + ",dataType " + dataType + ",wsIsRuning:"
                + wsIsRuning);
        if (wsIsRuning) {
            BDSHTTPResponse response = new BDSHTTPResponse();
            if (data.length > 7) {
                // not error close
                if (dataType == 255) {
                    wsIsErrorClose = false;
                }
                // 0xf4 is pong
                if (dataType == 244) {
                    pong();
                }

                // The UTF-8 decode feeds only the debug log; the raw bytes are forwarded
                // unchanged.
                try {
                    String wsString = new String(data, "UTF-8");
                    LogUtil.d(TAG, "readDownData  dataType : " + dataType + "data.length:"
                            + data.length + ",wsString:" + wsString);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                response.m_http_status = 200;
                response.m_response_data = data;
                response.m_request_status = 0;
                // Every packet of 8 or more bytes, including pong and 255 packets, is forwarded
                // with code 21, and the handle is kept.
                WebsocketCallBack.wsCallback(mNativeObject, 21, response);
            } else {
                LogUtil.e(TAG, "onMessage : not ltv");
                response.m_http_status = 2100;
                response.m_response_data = null;
                response.m_request_status = 0;
                // A packet shorter than 8 bytes ends the session: code 12 is reported and the
                // handle is dropped.
                WebsocketCallBack.wsCallback(mNativeObject, 12, response);
                mNativeObject = 0;
            }
        } else {
            LogUtil.d(TAG, "WebSocket readDownData error");
            if (webSocket != null) {
                webSocket.cancel();
            }
        }

    }

    @Override
    public void onOpen(ChatHistoryItem webSocket, String reString, String sn) {
        LogUtil.d(TAG, "webSocket onOpen sn:" + this.curSn + ",wsIsRuning:" + wsIsRuning);
        if (wsIsRuning) {
            // ping skips sending while mWebSocket is still null, so the socket is stored right
            // after the heartbeat is armed.
            socketConnect();
            mWebSocket = webSocket;
            WebsocketCallBack.wsCallback(mNativeObject, 10, null);
        } else {
            if (webSocket != null) {
                webSocket.cancel();
            }
        }
    }

    @Override
    public void ping(byte[] data) {
        LogUtil.d(TAG, "webSocket to ping, pingConnectTimeout=" + pingConnectTimeout + ",sn="
                + this.curSn);
        if (mWebSocket != null) {
            mWebSocket.send(data);
        }
        // The counter rises by one per ping and is cleared only by pong, so with a limit of 5 the
        // seventh ping in a row without a pong (counter at 6) reports code 12 with request status
        // 2 instead of incrementing.
        if (pingConnectTimeout > PING_TIMEOUT_MAX_COUNT) {
            LogUtil.d(TAG, "webSocket to ping  over PING_TIMEOUT_MAX_COUNT");
            if (wsIsRuning) {
                Thread.currentThread().setName("sdk_maker_ws");
                BDSHTTPResponse response = new BDSHTTPResponse();
                response.m_request_status = 2;
                response.m_http_status = 2000;
                WebsocketCallBack.wsCallback(mNativeObject, 12, response);
                mNativeObject = 0;
            }
        } else {
            pingConnectTimeout++;
        }

        // The send time is recorded only when debug logging is on for TAG, matching the check in
        // pong that logs the round trip.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            pingStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void pong() {
        LogUtil.d(TAG, "webSocket to pong, pingConnectTimeout=" + pingConnectTimeout + ",sn="
                + this.curSn);
        pingConnectTimeout = 0;
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            LogUtil.d(TAG, "pingtime response : " + (System.currentTimeMillis() - pingStartTime));
        }
    }

    /**
     * Sets the flag and serial number that gate every callback and appear in the logs.
     */
    public void renewStatus(boolean wsIsRuning, String curSn) {
        this.wsIsRuning = wsIsRuning;
        this.curSn = curSn;
    }
}
