/*
 * Collects recognition audio per session serial number (sn) and hands it to an uploader on a
 * background thread, gated by a server switch and a per-day upload quota. init starts the
 * "sdk_up_audio" HandlerThread with a WorkHandler, reads pid and device id, queues a switch
 * request and restores today's upload count from preferences. Callers are expected to run
 * onAsrReady (records the start package index), then onAsrEnd (records the end index and queues a
 * buffer read), then onAsrExit (uploads every entry that holds audio, then clears the map).
 * Uploader responses come back through onHttpCallback, which updates the switch state and the
 * persisted daily count. audioInfoMap is read and written from both caller threads and the worker
 * thread.
 */
package com.baidu.speech.upload;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.speech.audio.BaseMicInputStream;
import com.baidu.speech.utils.ConfigUtil;
import com.baidu.speech.utils.DateUtil;
import com.baidu.speech.utils.FileUtil;
import com.baidu.speech.utils.JsonUtil;
import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.NumUtil;
import com.baidu.speech.utils.PreferenceSetting;
import com.baidu.speech.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AsrUploadManager implements IHttpCallback {

    public static final String TAG = AsrUploadManager.class.getSimpleName();

    /**
     * Starts off and is only turned on by a 200 switch response (id 1); together with the quota it
     * gates every recognition hook through isNeedUpload.
     */
    public boolean mSupportUpload = false;
    /**
     * Replaced by "max_upload_times" from the switch response when that field is present.
     */
    public int mMaxUploadTimes = 5; // 默认可上传5次
    /**
     * Restored from preferences in init for today's date only, and incremented on each 200 upload
     * response (id 2).
     */
    public int mUploadedTimes = 0; // 已上传次数

    public int mPid;
    public String mCuid;
    public Context mContext;

    /**
     * Maps sn to AudioInfo; created in init and set to null by release, and clearQueue checks for
     * null before clearing it.
     */
    public Map audioInfoMap;

    /**
     * The stored value is JSON with "date" and "times", so a count saved on an earlier day reads
     * back as 0.
     */
    public static final String KEY_LATEST_UPLOAD_INFO = "latest_upload_info";

    public long collectionInterval = 1000;
    public long lastWakeupTime = 0;

    /**
     * Message codes for workHandler; each public hook posts one of these so the buffer reads,
     * uploads and switch requests run on the worker thread in posting order.
     */
    public static final int TYPE_ASR_READY_TRIGGERED = 30010;
    public static final int TYPE_ASR_END_TRIGGERED = 30020;
    public static final int TYPE_ASR_EXIT_TRIGGERED = 30030;
    public static final int TYPE_REQUEST_SWITCH = 30040;
    public static final int TYPE_UPLOAD_RETRY = 30050;

    /**
     * Set at the end of init and cleared by release; most hooks return early while it is false.
     */
    public boolean hasInit = false;

    public AudioUploader uploader;
    public HandlerThread handlerThread;
    public Handler workHandler;

    /**
     * The uploader receives this manager as its IHttpCallback, so both switch and upload responses
     * arrive in onHttpCallback.
     */
    AsrUploadManager() {
        uploader = null;
        workHandler = null;
        uploader = new AudioUploader(this);
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the single
     * manager is created lazily.
     */
    public static class SingletonHolder {
        public static final AsrUploadManager INSTANCE = new AsrUploadManager();

        private SingletonHolder() {
        }
    }

    public static AsrUploadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs only once per init/release cycle; a second call, or a null context, does nothing. "pid"
     * is parsed from a string with NumUtil.safeToInt and the cuid comes from "device_id".
     */
    public void init(Context context, Map values, Map propertyMap) {
        if (!hasInit && context != null) {
            mContext = context;
            handlerThread = new HandlerThread("sdk_up_audio");
            // The thread was created on the line above, so it is not alive yet; the handler is
            // built on its looper only after start.
            if (!handlerThread.isAlive()) {
                handlerThread.start();
                workHandler = new WorkHandler(this, handlerThread.getLooper());
            }

            audioInfoMap = new ConcurrentHashMap();

            mPid = NumUtil.safeToInt((String) values.get("pid"));
            mCuid = (String) propertyMap.get("device_id");
            hasInit = true;
            // hasInit must already be true here, because requestSwitch returns early otherwise and
            // no switch would be fetched.
            requestSwitch();
            // Example: a stored {"date": today, "times": 3} gives 3, so with the default limit of
            // 5 only two more uploads are allowed today.
            mUploadedTimes = getTodayUploadTimes();
            LogUtil.d(TAG, "init mPid: " + mPid + ", mCuid: " + mCuid
                        + ", mContext: " + mContext + ", mUploadedTimes: " + mUploadedTimes);
        }
    }

    /**
     * Example: switch on, limit 5, uploaded 5 gives false, so every hook returns early until the
     * date changes or the limit is raised.
     */
    private boolean isNeedUpload() {
        return mSupportUpload && mUploadedTimes < mMaxUploadTimes;
    }

    public void onAsrReady(String sn) {
        boolean isNeedUpload = isNeedUpload();
        LogUtil.d(TAG, "onAsrReady, sn: " + sn + ", mSupportUpload: " + mSupportUpload
                        + ", isNeedUpload: " + isNeedUpload + ", hasInit: " + hasInit);
        if (!hasInit || !isNeedUpload) {
            return;
        }
        AudioInfo audioInfo = (AudioInfo) audioInfoMap.get(sn);
        // An existing entry for the same sn is only logged; the put below replaces it with a fresh
        // one.
        if (audioInfo != null) {
            LogUtil.e(TAG, "onAsrReady info is not null sn: " + sn);
        }

        AudioInfo info = new AudioInfo();
        info.asrSn = sn;
        info.startPkg = BaseMicInputStream.getPkgIndex();
        audioInfoMap.put(sn, info);

        // On the worker this cancels any upload still in progress in the uploader.
        Message msg = workHandler.obtainMessage(TYPE_ASR_READY_TRIGGERED);
        workHandler.sendMessage(msg);
    }

    public void onAsrEnd(String sn) {
        boolean isNeedUpload = isNeedUpload();
        LogUtil.d(TAG, "onAsrEnd, sn: " + sn + ", mSupportUpload: " + mSupportUpload
                    + ", isNeedUpload: " + isNeedUpload + ", hasInit: " + hasInit);
        if (!hasInit || !isNeedUpload) {
            return;
        }
        AudioInfo info = (AudioInfo) audioInfoMap.get(sn);
        if (info == null) {
            return;
        }
        long curPkgIndex = BaseMicInputStream.getPkgIndex();
        LogUtil.d(TAG, "onAsrEnd info.endPkg: " + info.endPkg + ", curPkgIndex: " + curPkgIndex);
        // endPkg <= 0 is treated as not yet ended, so only the first end call with a positive
        // package counter records an end index.
        if (info.endPkg <= 0 && curPkgIndex > 0) {
            info.endPkg = curPkgIndex;

            long pkgLen = info.endPkg - info.startPkg;
            // The span must be at most 1875 packages. Example: start 1000, end 2500 gives 1500, so
            // the read is queued; end 3000 gives 2000, so no audio is read and onAsrExit skips
            // this entry.
            if (pkgLen <= 5 * 375) {
                Message msg = workHandler.obtainMessage(TYPE_ASR_END_TRIGGERED);
                msg.obj = sn;
                workHandler.sendMessage(msg);
            } else {
                // 录音数据过长，不读取该段音频
                LogUtil.e(TAG, "onAsrEnd start: " + info.startPkg + ", end: " + info.endPkg
                            + ", pkgLen: " + pkgLen);
            }
        }
    }

    public void onAsrExit(String sn) {
        boolean isNeedUpload = isNeedUpload();
        LogUtil.d(TAG, "onAsrExit, sn: " + sn + ", mSupportUpload: " + mSupportUpload
                    + ", isNeedUpload: " + isNeedUpload + ", hasInit: " + hasInit);
        // When the gate is closed, the map is cleared right away on the caller thread so entries
        // do not carry over to the next session.
        if (hasInit && isNeedUpload) {
            Message msg = workHandler.obtainMessage(TYPE_ASR_EXIT_TRIGGERED);
            msg.obj = sn;
            workHandler.sendMessage(msg);
        } else {
            LogUtil.d(TAG, "onAsrExit, manager uninit!");
            clearQueue();
        }
    }

    /**
     * Posts TYPE_UPLOAD_RETRY only when initialized and still under the daily quota.
     */
    public void onUploadRetry() {
        if (!hasInit) {
            LogUtil.d(TAG, "onUploadRetry, manager uninit!");
            return;
        }
        boolean isNeedUpload = isNeedUpload();
        if (!isNeedUpload) {
            return;
        }
        LogUtil.d(TAG, "onUploadRetry");
        Message msg = workHandler.obtainMessage(TYPE_UPLOAD_RETRY);
        workHandler.sendMessage(msg);
    }

    public void requestSwitch() {
        if (!hasInit) {
            LogUtil.d(TAG, "requestSwitch, manager uninit!");
            return;
        }
        LogUtil.d(TAG, "requestSwitch, sn: " + mPid + ", cuid: " + mCuid);
        Map params = new HashMap();
        params.put("pid", mPid);
        params.put("cuid", mCuid);
        // Builds {"pid":…, "cuid":…} on the caller thread; the worker passes the string to
        // uploader.requestSwitch, whose reply comes back as callback id 1.
        JSONObject object = new JSONObject(params);

        Message msg = workHandler.obtainMessage(TYPE_REQUEST_SWITCH);
        msg.obj = object.toString();
        workHandler.sendMessage(msg);
    }

    @Override
    public void onHttpCallback(int id, int status, String msg) {
        LogUtil.d(TAG, "onHttpCallback, type:" + id + ", errorCode:" + status + ", response:" + msg);
        // Id 1 is the switch reply and id 2 the upload reply; a non-200 switch reply leaves the
        // current switch and limit unchanged.
        switch (id) {
            // switch request
            case 1:
                if (status == 200) {
                    try {
                        JSONObject root = new JSONObject(msg);
                        JSONArray array = root.optJSONArray("switch");

                        // A missing "switch" array ends the loop at once, and null items are
                        // skipped.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            String type = item.optString("type");
                            if ("sw_multi_hq_audio".endsWith(type)) {
                                // Any nonzero "value" enables upload; a missing "max_upload_times"
                                // keeps the current limit.
                                mSupportUpload =
                                    item.optInt("value") != 0;
                                mMaxUploadTimes =
                                    item.optInt("max_upload_times", mMaxUploadTimes);
                                LogUtil.d(TAG, "update switch:" +
                                        mSupportUpload + ", times:" + mMaxUploadTimes);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "TYPE_REQUEST_SWITCH error: " + e.getMessage());
                    }
                }
                break;
            // audio data upload
            case 2:
                if (status == 200) {
                    // The count is saved with today's date so it survives a restart; if writing
                    // fails, the in-memory count has still been incremented.
                    mUploadedTimes = mUploadedTimes + 1;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("date", DateUtil.getTodayDate());
                        object.put("times", mUploadedTimes);
                        PreferenceSetting.setString(mContext, KEY_LATEST_UPLOAD_INFO,
                                object.toString());
                    } catch (Exception e) {
                        LogUtil.e(TAG, "TYPE_REQUEST_DATA error: " + e.getMessage());
                    }
                }
                // Runs for every upload reply, success or not, so entries never stay queued after
                // an upload attempt.
                clearQueue();
                break;
        }
    }

    private int getTodayUploadTimes() {
        String info = PreferenceSetting.getString(mContext, KEY_LATEST_UPLOAD_INFO, "");
        int result = 0;
        LogUtil.d(TAG, "getTodayUploadTimes uploadedInfo: " + info);
        // If the stored text is not valid JSON, the exception is logged and 0 is returned.
        try {
            JSONObject jsonObject = new JSONObject(info);
            String date = jsonObject.optString("date");
            int times = jsonObject.optInt("times");
            if (DateUtil.getTodayDate().equals(date)) {
                result = times;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTodayUploadTimes error: " + e.getMessage());
        }
        return result;
    }

    /**
     * Stores API level, brand, model and the microphone's audio source as a JSON string, which
     * uploadAudio sends as "ext_info".
     */
    public void addExtInfo(AudioInfo info) {
        if (info == null) {
            return;
        }
        JSONObject object = new JSONObject();
        JsonUtil.safePut(object, "android_api", Build.VERSION.SDK_INT);
        JsonUtil.safePut(object, "brand", Build.BRAND);
        JsonUtil.safePut(object, "model", Build.MODEL);
        JsonUtil.safePut(object, "audio_source",
                BaseMicInputStream.getUsingAudioSource());
        info.extInfo = object.toString();
    }

    /**
     * Drops the entries and every pending message but keeps the thread and hasInit, so the hooks
     * keep working afterwards.
     */
    public void reset() {
        clearQueue();
        if (workHandler != null) {
            LogUtil.d(TAG, "reset, isAlive: " + handlerThread.isAlive()
                +", hasMessages: " + workHandler.hasMessages(TYPE_ASR_END_TRIGGERED));
            workHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Quits the worker thread and clears hasInit, so a later init builds a new thread and handler.
     */
    public void release() {
        if (!hasInit) {
            return;
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            handlerThread.quit();
        }
        handlerThread = null;
        workHandler = null;
        audioInfoMap = null;
        hasInit = false;
        clearQueue();
    }

    public void clearQueue() {
        LogUtil.i(TAG, "clearQueue wakeupInfoQueue: " + audioInfoMap
                        + ", switch: " + mSupportUpload);
        if (audioInfoMap != null) {
            audioInfoMap.clear();
        }
    }

    /**
     * Writes a debug copy only when the log level is below 4 and a debug path is configured.
     * Example name: asr_<time>_1000_2500_<sn>.pcm under asr_audio_24k.
     */
    public void saveAudioData(byte[] micData, AudioInfo info) {
        String audioSavePath = ConfigUtil.getDebugPath();
        if (LogUtil.getLogLevel() < 4
                && !TextUtils.isEmpty(audioSavePath)) {
            if (micData == null || micData.length == 0) {
                LogUtil.e(TAG, "saveAudioData micData error");
                return;
            }
            File mediaStorageDir = new File(audioSavePath, "asr_audio_24k");
            String micPcmSavePath = mediaStorageDir.getAbsolutePath();
            FileUtil.createDir(micPcmSavePath);
            long start = info.startPkg;
            long end = info.endPkg;
            String time = DateUtil.getCurrentTime();
            String micPcmSaveName = "asr_" + time + "_" + start + "_" + end + "_"
                    + info.asrSn + ".pcm";
            File file = new File(micPcmSavePath, micPcmSaveName);
            micPcmSavePath = file.getAbsolutePath();
            LogUtil.d(TAG, "micPcmSavePath: " + micPcmSavePath);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(micData);
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream even when the write throws.
                Util.closeSlient(fileOutputStream);
            }
        }
    }

    public void setCollectionInterval(long wakeupInterval) {
        collectionInterval = wakeupInterval;
    }

    public long getCollectionInterval() {
        return collectionInterval;
    }

    /**
     * The mPid and mCuid parameters hide the fields of the same name; the handler passes the field
     * values. The reply to postAudio arrives as callback id 2.
     */
    public void uploadAudio(AudioInfo info, int mPid, String mCuid) {
        if (info == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("pid", mPid);
            object.put("cuid", mCuid);
            object.put("sn", info.asrSn);
            // The top-level "sn" and the nested "asr_sn" carry the same serial number.
            object.put("type", "audio_map_wak_2500");

            JSONObject infoObject = new JSONObject();
            infoObject.put("asr_sn", info.asrSn);
            infoObject.put("start_pkg", info.startPkg);
            infoObject.put("end_pkg", info.endPkg);
            infoObject.put("ext_info", info.extInfo);
            object.put("audio_info", infoObject);

            uploader.postAudio(info.asrSn, object, info.audioData);
        } catch (Exception e) {
            LogUtil.e(TAG, "uploadAudio error: " + e.getMessage());
        }
    }

    /**
     * Handles the messages on the sdk_up_audio looper one at a time, so the end-time buffer read
     * for an sn runs before a later exit upload for it.
     */
    public static class WorkHandler extends Handler {

        private final AsrUploadManager owner;

        public WorkHandler(AsrUploadManager owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_ASR_READY_TRIGGERED:
                    LogUtil.i(TAG, "TYPE_ASR_READY_TRIGGERED");
                    if (owner.uploader != null) {
                        owner.uploader.cancel();
                    }
                    break;
                case TYPE_ASR_END_TRIGGERED:
                    int size = owner.audioInfoMap.size();
                    LogUtil.i(TAG, "TYPE_ASR_FINISH_TRIGGERED audio item size: " + size);
                    String sn = (String) msg.obj;
                    // The entry may be gone if reset or clearQueue ran in between; nothing is read
                    // in that case.
                    AudioInfo info = (AudioInfo) owner.audioInfoMap.get(sn);
                    if (info != null) {
                        owner.addExtInfo(info);
                        info.enqueueTime = System.currentTimeMillis();
                        long start = info.startPkg;
                        long end = info.endPkg;
                        LogUtil.i(TAG, "get audio start: " + start + ", end: "
                                    + end + ", len:" + (end - start));
                        // Reads the microphone packages from the start index to the end index
                        // recorded for this sn into audioData, which the exit step checks before
                        // uploading.
                        info.audioData = BaseMicInputStream.readRecordBuffer(start, end);
                        owner.saveAudioData(info.audioData, info);
                    }
                    break;
                case TYPE_ASR_EXIT_TRIGGERED:
                    LogUtil.d(TAG, "TYPE_ASR_EXIT_TRIGGERED, start upload size: "
                                + owner.audioInfoMap.size());
                    // ConcurrentHashMap key iteration does not throw if callers add or remove
                    // entries during the loop. Only entries with non-empty audio are uploaded.
                    Set<String> keySet = owner.audioInfoMap.keySet();
                    for (String id : keySet) {
                        AudioInfo item = (AudioInfo) owner.audioInfoMap.get(id);
                        if (item != null && item.audioData != null && item.audioData.length > 0) {
                            owner.uploadAudio(item, owner.mPid, owner.mCuid);
                        }
                    }
                    // Entries are removed once they have been handed to the uploader; the upload
                    // reply clears the map again.
                    owner.clearQueue();
                    break;
                case TYPE_REQUEST_SWITCH:
                    String params = (String) msg.obj;
                    // The switch reply reaches onHttpCallback with id 1 and updates mSupportUpload
                    // and mMaxUploadTimes.
                    owner.uploader.requestSwitch(params);
                    break;
            }
        }
    }
}
