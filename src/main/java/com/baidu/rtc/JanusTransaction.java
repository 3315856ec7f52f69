/*
 * Carries one request's transaction id with its success, error and event callbacks, and builds the
 * JSON requests that carry that id. The id is fixed in the constructor, so every request built by
 * one instance reuses the same transaction value. The shared default callbacks either do nothing
 * or log the data as a warning.
 */
package com.baidu.rtc;

import android.os.Message;

import com.baidu.rtc.base.util.MessageDecompressor;
import com.webrtc.Logging;

import java.math.BigInteger;

import org.json.JSONObject;

public class JanusTransaction {

    // Tag
    public static final String peerConnectionTag = CommonDefine.tagPrefix + "peerConnection";

    public static final int TRANSACTION_LIMIT = 100;

    // 默认 Transaction 成功回调
    public static SuccessCallback defaultSuccessCallback = new DefaultSuccessCallback();

    // 默认 Transaction 失败回调
    public static ErrorCallback defaultErrorCallback = new DefaultErrorCallback();

    // 默认 Transaction 事件回调
    public static EventCallback defaultEventCallback = new DefaultEventCallback();

    public String transactionId;

    public SuccessCallback successCallback;

    public ErrorCallback errorCallback;

    public EventCallback eventCallback;

    public Message message;

    public JSONObject payload;

    interface SuccessCallback {
        void success(JSONObject data);
    }

    interface ErrorCallback {
        void error(JSONObject data);
    }

    interface EventCallback {
        void event(JSONObject data);
    }

    public static final class DefaultSuccessCallback implements SuccessCallback {
        public void success(JSONObject data) {
        }
    }

    public static final class DefaultErrorCallback implements ErrorCallback {
        /**
         * Logs the payload as a warning and does nothing else, so a failed transaction using this
         * default is otherwise ignored.
         */
        public void error(JSONObject data) {
            Logging.w(peerConnectionTag, "defaultError, " + "info:" + data.toString());
        }
    }

    public static final class DefaultEventCallback implements EventCallback {
        public void event(JSONObject data) {
            Logging.w(peerConnectionTag, "defaultEvent, " + "info:" + data.toString());
        }
    }

    /**
     * The id is set once here from MessageDecompressor.generateString(12), and nothing in this
     * class changes it afterwards.
     */
    public JanusTransaction() {
        transactionId = MessageDecompressor.generateString(12);
    }

    /**
     * 创建会话请求.
     * @param janus 请求类型
     * @param sessionId 会话ID
     * @param body 请求体
     * @return 会话请求信息
     */
    public JSONObject createSessionRequest(String janus, BigInteger sessionId, JSONObject body) {
        try {
            JSONObject request = new JSONObject();
            request.putOpt("janus", janus);
            // An empty body is omitted, so passing new JSONObject() yields a request with only
            // janus, transaction and session_id.
            if (body != null && body.length() > 0) {
                request.putOpt("body", body);
            }
            request.putOpt("transaction", transactionId);
            // putOpt skips a null value, so a null sessionId leaves the key out instead of writing
            // null.
            request.putOpt("session_id", sessionId);
            return request;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建Handle请求
     * @param janus 请求类型
     * @param sessionId 会话ID
     * @param handleId Handle ID
     * @param body 请求体
     * @return Handle请求信息
     */
    public JSONObject createHandleRequest(String janus, BigInteger sessionId, BigInteger handleId, JSONObject body) {
        try {
            JSONObject request = new JSONObject();
            request.putOpt("janus", janus);
            if (body != null && body.length() > 0) {
                request.putOpt("body", body);
            }
            request.putOpt("transaction", transactionId);
            request.putOpt("session_id", sessionId);
            // Same layout as a session request plus handle_id, and a null handleId is likewise
            // left out.
            request.putOpt("handle_id", handleId);
            return request;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
