/*
 * Keeps a single object that regularly asks a server for switch settings and passes the reply on
 * for storage. config sets the pid and cuid. enableAutoRequest starts a HandlerThread and queues
 * MSG_REQUEST_SWITCH. InternalHandler then runs doRequest on that thread. doRequest POSTs a JSON
 * body through SwitchMaker, hands any non-empty reply to SwitchPersistence.updateSwitch, and
 * queues the next request after PERIOD_TIME_MS while mAutoRequest stays true. disableAutoRequest
 * clears the flag, drops pending messages, cancels any open connection and quits the looper,
 * holding the same lock that guards rescheduling.
 */
package com.baidu.speech.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.NumUtil;
import com.baidu.speech.utils.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来向后台服务器发起请求，更新开关
 */
public class SwitchRequest {
    /**
     * Created lazily by getInstance under a class lock; volatile so other threads see the finished
     * object.
     */
    public static volatile SwitchRequest instance = null;
    public String mCuid;
    public int mPid;
    /**
     * True from enableAutoRequest until disableAutoRequest; requestSwitch and the rescheduling in
     * doRequest both check it.
     */
    public boolean mAutoRequest;

    public SwitchMaker mSwitchMaker;
    /**
     * Read afresh by every post, so a change through setURL or setSwitchUrl applies from the next
     * request on.
     */
    public static String URL = "https://upload.example/v2_slp/gather/switch";

    /**
     * 1000 * 60 * 10 = 600000 ms, counted from the end of one request to the start of the next.
     */
    public static final int PERIOD_TIME_MS = 1000 * 60 * 10; // 10分钟请求一次

    public static final String TAG = SwitchRequest.class.getSimpleName();
    public static final int MSG_REQUEST_SWITCH = 100;
    public HandlerThread mInternalThread;
    public InternalHandler mInternalHandle;

    public static class RequestPayload {
        public String sn;
        public int pid;
        public String cuid;
        public String sdkVersion;
        private final SwitchRequest switchRequest;

        public RequestPayload(SwitchRequest switchRequest, int pid, String cuid) {

            this.switchRequest = switchRequest;
            this.sn = "";
            this.sdkVersion = "";
            this.pid = pid;
            this.cuid = cuid;
            // Each payload gets a fresh random sn, replacing the empty default, so no two requests
            // share an id.
            sn = UUID.randomUUID().toString();
            this.sdkVersion = "4.8.3.286";
        }

    }

    public static class SwitchMaker {
        public static final String URL_SUFFIX = "?sn=";
        public static final int CONNECT_TIMEOUT = 5000;
        public static final int READ_TIMEOUT = 5000;
        private final SwitchRequest switchRequest;

        public HttpURLConnection connection;

        SwitchMaker(SwitchRequest switchRequest) {
            this.switchRequest = switchRequest;
        }

        /**
         * Builds a JSON object with the keys pid, cuid, sn and version. If a put throws, the keys
         * added so far are still sent. The bytes use the platform default charset.
         */
        private byte[] buildData(RequestPayload payload) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pid", payload.pid);
                jsonObject.put("cuid", payload.cuid);
                jsonObject.put("sn", payload.sn);
                jsonObject.put("version", payload.sdkVersion);
            } catch (JSONException e) {
                e.printStackTrace();

            }
            String s = jsonObject.toString();
            LogUtil.d(TAG, "upload param = " + s);
            return s.getBytes();
        }

        /**
         * Returns "" at once when the data or sn is missing. Otherwise it returns the body of a
         * 200 response with its lines joined without separators, or "" for any other status or an
         * exception.
         */
        private String postData(byte[] data, String sn) {
            if (data == null || data.length == 0 || sn == null || "".equals(sn)) {
                return "";
            }
            // Shuts any connection still held from an earlier post before this one replaces the
            // field.
            cancel();
            connection = null;
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = null;
            long start = System.currentTimeMillis();
            LogUtil.d(TAG, "begin post " + sn + ", data length = " + data.length + ", url = " + URL);
            try {
                URL url = new URL(URL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/octet-stream"); // 以二进制方式提交
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.connect();
                connection.getOutputStream().write(data);
                connection.getOutputStream().flush();
                connection.getOutputStream().close();

                // 获取http的返回码
                int nRetCode = connection.getResponseCode();
                // Only status 200 is read; any other code is just logged, so the caller gets an
                // empty string.
                if (nRetCode == 200) {
                    bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                } else {
                    LogUtil.e(TAG, "error response code = " + nRetCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                LogUtil.v(TAG, "end post " + sn + ", time = " + (System.currentTimeMillis() - start) + ", data length = " + data.length);

                // Disconnects and clears the field on every exit path, so a later cancel finds
                // nothing to close.
                HttpURLConnection conn = connection;
                if (conn != null) {
                    conn.disconnect();
                    connection = null;
                }
                Util.closeSlient(bufferedReader);
            }
            return stringBuilder.toString();

        }

            /**
             * Closes the output stream, then the input stream, then disconnects, each in its own
             * try so one failure does not skip the rest. It is called before each post and from
             * disableAutoRequest on another thread.
             */
            public void cancel() {
                LogUtil.d(TAG, "cancel post");
                if (connection != null) {
                    try {
                        OutputStream outputStream = connection.getOutputStream();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        InputStream inputStream = connection.getInputStream();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        connection.disconnect();
                        connection = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.d(TAG, "cancel post end");
            }

        public String post(RequestPayload payload) {
            return postData(buildData(payload), payload.sn);
        }
    }

    /**
     * mPid starts at 0 and mCuid at "", and requests carry these until config runs.
     */
    private SwitchRequest() {
        mCuid = "";
        mSwitchMaker = new SwitchMaker(this);
    }

    public static SwitchRequest getInstance() {
        synchronized (SwitchMaker.class) {
            if (instance == null) {
                instance = new SwitchRequest();
            }
        }
        return instance;
    }

    public static void setURL(String url) {
        URL = url;
    }

    /**
     * pid arrives as a String and goes through NumUtil.safeToInt. cuid is taken from the device_id
     * entry.
     */
    public void config(Map params, Map deviceInfo) {
        mPid = NumUtil.safeToInt((String) params.get("pid"));
        mCuid = (String) deviceInfo.get("device_id");

        LogUtil.i(TAG, "config pid :" + mPid + ", cuid:" + mCuid);
    }

    public void disableAutoRequest() {
        LogUtil.d(TAG, "disableAutoRequest");
        // Shares the lock with the rescheduling check in doRequest, so a request that finishes
        // after this block cannot queue another.
        synchronized (this) {
            mAutoRequest = false;
            if (mInternalHandle != null) {
                mInternalHandle.removeMessages(MSG_REQUEST_SWITCH);
            }
            mSwitchMaker.cancel();
            if (mInternalHandle != null) {
                // Quitting the looper ends the HandlerThread. A later enableAutoRequest builds a
                // new thread and handler.
                mInternalHandle.getLooper().quit();
            }
        }
    }

    /**
     * Runs on the handler thread and blocks for the whole network call, which has a 5000 ms
     * connect timeout and a 5000 ms read timeout.
     */
    public void doRequest() {
        LogUtil.v(TAG, "doRequest pid :" + mPid + ", cuid:" + mCuid);
        RequestPayload payload = new RequestPayload(this, mPid, mCuid);
        String result = mSwitchMaker.post(payload);
        LogUtil.d(TAG, "response result :" + result);
        // An empty result means the request failed, and the stored switches are left unchanged.
        if (result != null && !"".equals(result)) {
            SwitchPersistence.getInstance().updateSwitch(result);
        }
        synchronized (this) {
            if (mAutoRequest) {
                mInternalHandle.sendEmptyMessageDelayed(MSG_REQUEST_SWITCH, PERIOD_TIME_MS);
            }
        }

    }

    public void enableAutoRequest() {
        LogUtil.d(TAG, "enableAutoRequest");
        synchronized (this) {
            // A second call while requests are running is ignored, so only one thread is created.
            if (mAutoRequest) {
                LogUtil.i(TAG, "auto request is running");
                return;
            }
            mInternalThread = new HandlerThread("switchRequest");
            mInternalThread.start();
            mInternalHandle = new InternalHandler(this, mInternalThread.getLooper());
            mAutoRequest = true;
            // Called while the lock is held and after the flag is set, so the first request is
            // queued at once.
            requestSwitch();
        }

    }

    /**
     * Does nothing while auto requests are off. Otherwise it queues an immediate request, and when
     * that request finishes it queues another after the period.
     */
    public void requestSwitch() {
        if (mAutoRequest) {
            mInternalHandle.sendEmptyMessage(MSG_REQUEST_SWITCH);
        }
    }

    public static class InternalHandler extends Handler {

        private final SwitchRequest switchRequest;

        public InternalHandler(SwitchRequest switchRequest, Looper looper) {
            super(looper);
            this.switchRequest = switchRequest;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored.
            if (msg.what == MSG_REQUEST_SWITCH) {
                switchRequest.doRequest();
            }
        }
    }

    /**
     * Same effect as setURL but reached through the instance; the URL is static and shared.
     */
    public void setSwitchUrl(String url) {
        URL = url;
    }
}
