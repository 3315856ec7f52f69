/*
 * Sends queued DCS events one at a time through an EventManager, and lets the next event start
 * only after the current one's final callback arrives. run takes a permit from statusQueue, takes
 * a DcsEvent from queue, sends eventpost.start with its parameters as JSON, and then sends its
 * data as one or more eventpost.data messages. mDcsEventsListener receives the manager's results
 * and forwards them to the current event's listener. On an end or error result, postEventCallBack
 * puts a permit back, which releases run for the next event. dCSEvent is the state shared between
 * the worker thread and the callback.
 */
package com.baidu.speech.postevent;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.speech.EventManager;
import com.baidu.speech.IEventListener;
import com.baidu.speech.SpeechConstant;
import com.baidu.speech.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * post event dcs
 */
public class DcsPostEventTask implements Runnable {
    /**
     * Pending events; run casts each element it takes to DcsEvent and blocks while the queue is
     * empty.
     */
    public BlockingQueue queue;
    /**
     * The event in flight: run writes it and the callback reads it, and run sets it to null
     * between events so a late callback for a finished event is not forwarded.
     */
    public DcsEvent dCSEvent = new DcsEvent();
    public EventManager dcsEventManager;
    public static String TAG = DcsPostEventTask.class.getSimpleName();
    /**
     * Permits that allow run to start the next event; the queue is unbounded, so put never blocks
     * for capacity.
     */
    public BlockingQueue statusQueue = new LinkedBlockingQueue();


    public DcsPostEventTask(BlockingQueue queue, EventManager eventManagerDcs) {
        this.dcsEventManager = eventManagerDcs;
        this.queue = queue;
        try {
            // The initial permit lets the first queued event be sent without waiting for any
            // callback.
            statusQueue.put(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only dcs.partial and asr.tts-result; callbacks with any other name are ignored.
     */
    public IEventListener mDcsEventsListener = new IEventListener() {
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            LogUtil.d(TAG, "callback onEvent:" + name + " params:" + params);
            if (name.equals("dcs.partial")
                    || name.equals("asr.tts-result")) {//dcs协议的返回与TTS的参数合并，要支持两种结果返回的方法。
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    int errorCode = jsonObject.optInt("errorCode", -1);//0表示成功，其他（默认-1）表示失败
                    String dcsMessageid = jsonObject.optString("dcsMessageid", "");
                    LogUtil.d(TAG, "callback name:" + name + " errorCode:" + errorCode + " dcsMessageid:" + dcsMessageid);
                    if (errorCode == 0) {
                        // A successful final result completes the current event and releases the
                        // next one.
                        if (jsonObject.optBoolean("isEnd", false)) {
                            postEventCallBack(dcsMessageid, name, params, data, offset, length);
                        } else {
                            // Intermediate results that carry a message id go straight to the
                            // event's listener without returning a permit, so run keeps waiting.
                            if (!TextUtils.isEmpty(dcsMessageid)) {
                                if (null != dCSEvent) {
                                    dCSEvent.listener.onEvent(name, params, data, offset, length);
                                }
                            }
                        }
                    } else {
                        // Failures also go through postEventCallBack, so the caller sees the error
                        // and the queue does not stall.
                        int errorDomain = jsonObject.optInt("errorDomain");//错误domain
                        int errorCodeDcsInside = jsonObject.optInt("errorCode");//错误code
                        postEventCallBack(dcsMessageid, name, params, data, offset, length, true, errorDomain, errorCodeDcsInside);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Non-error form, which passes false along with a zero domain and a zero code.
     */
    public void postEventCallBack(String dcsMessageid, String code, String message, byte[] data, int arg0, int arg1) {
        postEventCallBack(dcsMessageid, code, message, data, arg0, arg1, false, 0, 0);
    }

    /**
     * 将回调返回给调用者
     * Post text callback to the caller
     *
     * @param dcsMessageid 业务Id
     *                     business id
     * @param code         回调事件名
     * @param message      回调参数
     * @param error        是否是异常收到的错误回调
     *                     Whether it is an exception received an error callback
     */
    public void postEventCallBack(String dcsMessageid, String code, String message, byte[] data, int arg0, int arg1, boolean error,
                                  int errorDomian, int errorCode) {
        // A permit is returned only when an event with a listener is current; when dCSEvent is
        // null the callback is dropped and run stays blocked on statusQueue.
        if (dCSEvent != null && dCSEvent.listener != null) {
            LogUtil.d(TAG, "postEventCallBack " + message + ", dCSEvent " + dCSEvent + ", size: " + statusQueue.size());
            dCSEvent.listener.onEvent(code, message, data, arg0, arg1);
            try {
                statusQueue.put(1);
            } catch (Exception e) {
                LogUtil.e(TAG, "callback exception" + e.getMessage());
                e.printStackTrace();
            }
        }

        LogUtil.d(TAG, "postEventCallBack name: " + code + ", statusQueue: " + statusQueue.size());
    }


    /**
     * Loops until taking from either queue throws. Send failures are logged and put a permit back,
     * so the next event does not wait for a callback that will not come.
     */
    @Override
    public void run() {
        Thread.currentThread().setName("sdk_dcsp_process");
        try {
            while (true) {
                LogUtil.d(TAG, "run take status " + statusQueue.size());
                try {
                    // Blocks until the previous event has finished or failed; an interruption ends
                    // the loop.
                    statusQueue.take();
                    dCSEvent = null;
                } catch (Exception e) {
                    Log.e(TAG, "take status exception:" + e.getMessage());
                    e.printStackTrace();
                    break;
                }

                if (null != dcsEventManager) {
                    LogUtil.d(TAG, "queue.size()=" + queue.size() + " eventManagerDcs:" + dcsEventManager);
                    if (null != dcsEventManager) {
                        try {
                            // Blocks until an event is queued; an interruption, or an element that
                            // is not a DcsEvent, breaks out of the loop and stops the thread.
                            dCSEvent = (DcsEvent) queue.take();
                            LogUtil.d(TAG, "take event messageid:" + dCSEvent.messageId);
                            try {
                                // The parameters are sent as a JSON object, and the same JSON goes
                                // with every data message that follows.
                                dcsEventManager.send("eventpost.start", new JSONObject(dCSEvent.paramsMap).toString(), null, 0, 0);
                                InputStream fin = dCSEvent.dataStream;
                                byte[] datas = null;
                                if (fin != null) {
                                    datas = getByteDataByStream(fin);//非InputStream参数需要自己处理成二进制数据
                                    // A stream with no bytes still gets one data message with no
                                    // payload; the loop then goes back to wait for the permit from
                                    // this event's callback.
                                    if (datas == null || datas.length == 0) {//务必上传一个没有数据包的end。
                                        if (null != dcsEventManager) {
                                            LogUtil.e(TAG, "post event no data");
                                            dcsEventManager.send("eventpost.data", new JSONObject(dCSEvent.paramsMap).toString(), null, 0, 0);
                                        }
                                        continue;
                                    } else {
                                        int paramsPos = 0;
                                        int processDataLen = 0;
                                        int processSubDataLen = 0;
                                        byte[] data = new byte[SpeechConstant.DCS_EVENT_DATA_LEN];
                                        // Splits the payload into DCS_EVENT_DATA_LEN pieces, so a
                                        // payload two and a half chunk lengths long is sent as two
                                        // full chunks followed by one half-length chunk.
                                        while (paramsPos < datas.length) {
                                            processDataLen = datas.length - paramsPos;
                                            if (processDataLen >= SpeechConstant.DCS_EVENT_DATA_LEN) {
                                                processSubDataLen = SpeechConstant.DCS_EVENT_DATA_LEN;
                                            } else {
                                                processSubDataLen = processDataLen;
                                            }
                                            if (processDataLen >= SpeechConstant.DCS_EVENT_DATA_LEN) {
                                                // Full chunks reuse the same buffer, which is
                                                // overwritten on each pass after the previous send.
                                                System.arraycopy(datas, paramsPos, data, 0, SpeechConstant.DCS_EVENT_DATA_LEN);
                                            } else {
                                                // The last, shorter piece gets its own array of
                                                // exact size, so no bytes from the previous chunk
                                                // are passed along.
                                                data = new byte[processDataLen];
                                                System.arraycopy(datas, paramsPos, data, 0, processDataLen);
                                            }
                                            LogUtil.d(TAG, "third data len" + processSubDataLen);
                                            // Advancing by a full chunk even on the last piece
                                            // moves paramsPos past the end, which ends the loop.
                                            paramsPos += SpeechConstant.DCS_EVENT_DATA_LEN;
                                            if(dcsEventManager != null) {
                                                dcsEventManager.send("eventpost.data", new JSONObject(dCSEvent.paramsMap).toString(),
                                                        data, 0, 0);
                                            }
                                        }
                                    }
                                } else {
                                    // An event without a stream sends a single data message with
                                    // no payload.
                                    dcsEventManager.send("eventpost.data", new JSONObject(dCSEvent.paramsMap).toString(), null, 0, 0);
                                }
                            } catch (Exception e) {
                                LogUtil.d(TAG, "exception" + e.getMessage());
                                e.printStackTrace();
                                statusQueue.offer(1);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "take exception:" + e.getMessage());
                            e.printStackTrace();
                            break;
                        }
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.e(TAG, "run Exception：" + e.getMessage());
            e.printStackTrace();
        }
        LogUtil.e(TAG, "run exit：" + this);
    }

    /**
     * 获取二进制数据。
     */
    private byte[] getByteDataByStream(InputStream is) {
        // Reads the whole stream into memory in 4 KB reads and closes it; if a read fails, the
        // bytes read so far are still returned.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] datas = new byte[1024 * 4];
        try {
            int len = -1;
            while (-1 != (len = is.read(datas))) {
                byteStream.write(datas, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = null;
        try {
            data = byteStream.toByteArray();
            is.close();
            byteStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
}
