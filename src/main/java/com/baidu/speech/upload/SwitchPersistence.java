/*
 * Keeps the latest server switch entries in memory, keyed by type, and mirrors the raw JSON text
 * to a file under the app's files directory, encoded with the Base64 helper. The single instance
 * reloads that file when constructed, and updateSwitch parses fresh text and then rewrites the
 * file. Parsing fills mSwitchResult and calls the observer registered for each entry's type.
 * getSwitch, the upload proxy and getUserHandleDebug all read from that map.
 */
package com.baidu.speech.upload;

import com.baidu.speech.utils.Base64;
import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchPersistence {

    public final static String TAG = SwitchPersistence.class.getSimpleName();

    /**
     * Resolved once at class initialization, so the application from Util.getApp must exist before
     * this class is first touched.
     */
    public static final String LOCAL_PERSISTENCE_PATH = Util.getApp().getFilesDir().getPath() + "/baiduASR/";

    public static final String FILE_NAME = "persistence.sw";

    public static final boolean LOCAL_PERSISTENCE = true;

    /**
     * Maps each entry's type string to its latest SwitchBeam. A later entry with the same type
     * replaces the earlier one, and nothing in this class removes entries.
     */
    public Map mSwitchResult;

    /**
     * One observer per key; registering again under the same key replaces the previous observer.
     */
    public Map mObservers;

    public boolean mUserHandleDebug;

    public static SwitchPersistence getInstance() {
        return SwitchPersistence$Holder.instance;
    }

    /**
     * Both maps must exist before persistenceLoad writes into mSwitchResult; mObservers is still
     * empty then, so entries restored from disk notify no one.
     */
    SwitchPersistence() {
        mUserHandleDebug = false;

        File dir = new File(LOCAL_PERSISTENCE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mSwitchResult = new HashMap();
        mObservers = new HashMap();

        if (LOCAL_PERSISTENCE) {
            persistenceLoad();
        }
    }

    /**
     * While this returns true, the proxy answers from the switch entry and never reaches the
     * target.
     */
    public boolean enableHook() {
        return true;
    }

    /**
     * 本地持久化
     */
    private void localPersistence(String result) {
        // The old file is deleted first, so when the write is skipped or fails, no copy of the
        // previous text remains.
        File file = new File(LOCAL_PERSISTENCE_PATH + FILE_NAME);

        if (file.exists()) {
            file.delete();
        }

        boolean isSuccess = true;
        try {
            isSuccess = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (isSuccess) {
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                byte[] resultByte = result.getBytes();
                byte[] baseByte = Base64.encode(resultByte, "utf-8").getBytes();
                if (baseByte != null) {
                    os.write(baseByte);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Feeds the persisted text to parserResult with local set to true; a missing or empty file
     * leaves the maps untouched.
     */
    private void persistenceLoad() {
        File f = new File(LOCAL_PERSISTENCE_PATH + FILE_NAME);
        LogUtil.d(TAG, "load path = " + LOCAL_PERSISTENCE_PATH + FILE_NAME);
        if (!f.exists()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(f));
            String text;
            StringBuffer lineTxt = new StringBuffer();
            // Reading stops at end of file or at the first empty line, and lines are joined with
            // no separator.
            while ((text = reader.readLine()) != null && !text.isEmpty()) {
                lineTxt.append(text);
            }
            text = lineTxt.toString();
            if (text == null || text.isEmpty()) {
                return;
            }
            byte[] decodeByte = Base64.decode(text.getBytes());
            // A null decode result is treated as an unreadable file and deleted, so the next start
            // does not retry it.
            if (decodeByte == null) {
                f.delete();
            } else {
                String result = new String(decodeByte);
                LogUtil.d(TAG, "result = " + result);
                parserResult(result, LOCAL_PERSISTENCE);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleResult(SwitchPersistence$SwitchBeam swichBean) {

    }

    /**
     * local is true only for text reloaded from disk, and then handleResult is skipped.
     */
    private void parserResult(String result, boolean local) {
        try {
            LogUtil.d(TAG, "parserResult:" + result);
            JSONObject json;
            json = new JSONObject(result);
            int err_no = json.optInt("err_no");
            // A nonzero err_no (a missing one counts as 0) returns before any entry changes.
            if (err_no != 0) {
                String err_msg = json.optString("err_msg");
                LogUtil.d(TAG, "server switch err_no: " + err_no + ", err_msg:" + err_msg);
                return;
            }
            // A missing "switch" array leaves specs null, so the loop throws and the catch below
            // deletes the persisted file.
            JSONArray specs = json.optJSONArray("switch");
            for (int i = 0; i < specs.length(); i++) {
                SwitchPersistence$SwitchBeam swichBean = new SwitchPersistence$SwitchBeam(this);
                JSONObject spec = specs.optJSONObject(i);
                swichBean.type = spec.optString("type");
                swichBean.value = spec.optInt("value");
                // optInt yields 0 for absent keys, so an entry without "interval" ends with 0, not
                // the constructor's -1; max_upload_times likewise becomes 0 rather than 1.
                swichBean.interval = spec.optInt("interval");
                swichBean.number = spec.optInt("number");

                swichBean.max_upload_times = spec.optInt("max_upload_times");
                swichBean.upload_policy = spec.optString("upload_policy");
                swichBean.debug_duration = spec.optInt("debug_duration");
                swichBean.debug_interval = spec.optInt("debug_interval");
                swichBean.ak = spec.optString("ak");
                swichBean.sk = spec.optString("sk");
                swichBean.bucket = spec.optString("bucket");
                swichBean.bos_path = spec.optString("bos_path");
                swichBean.dump_path= spec.optString("dump_path");

                if (!local) {
                    handleResult(swichBean);
                }
                // The map holds the new entry before its observer runs synchronously, so an
                // observer calling getSwitch sees it.
                mSwitchResult.put(swichBean.type, swichBean);
                SwitchPersistence$SwitchOberiver obs = (SwitchPersistence$SwitchOberiver) mObservers.get(swichBean.type);
                if (obs != null) {
                    obs.onChange(swichBean);
                }
                LogUtil.v(TAG, "sw type :" + swichBean.type + ", value :" + swichBean.value);
            }
        } catch (Exception e) {
            // Any parse failure deletes the persisted file, while entries stored by earlier loop
            // passes stay in the map.
            File file = new File(LOCAL_PERSISTENCE_PATH + FILE_NAME);
            if (file.exists()) {
                file.delete();
            }

            e.printStackTrace();
        }

    }

    /**
     * Persists the same raw text whatever the parse outcome, so the file holds the last non-empty
     * response received.
     */
    public void updateSwitch(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        parserResult(result, false);
        localPersistence(result);
    }

    /**
     * Finds only entries whose JSON type equals key.getValue(), and returns null until such an
     * entry is parsed.
     */
    public SwitchPersistence$SwitchBeam getSwitch(SwitchPersistence$SW key) {
        return (SwitchPersistence$SwitchBeam) mSwitchResult.get(key.getValue());
    }

    /**
     * Keyed like getSwitch; the observer fires for later entries of that type, not for one already
     * stored.
     */
    public void regOnChangeLinstener(SwitchPersistence$SW key, SwitchPersistence$SwitchOberiver ob) {
        mObservers.put(key.getValue(), ob);
    }

    /**
     * Read by the handler on each call, so a later call to getUploadAudioMutilSwitchProxy
     * retargets proxies made earlier.
     */
    public SwitchPersistence$IUploadSwitch mTarget;

    /**
     * The cast succeeds only if the target's own class directly declares IUploadSwitch, since
     * getInterfaces omits interfaces inherited from superclasses.
     */
    public SwitchPersistence$IUploadSwitch getUploadAudioMutilSwitchProxy(SwitchPersistence$IUploadSwitch target) {
        mTarget = target;
        return (SwitchPersistence$IUploadSwitch) Proxy.newProxyInstance(
                target.getClass().getClassLoader(),
                target.getClass().getInterfaces(),
                new InvocationHandler() {
                    long time = 0;

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // While hooked, answers come from the server switch instead of the target
                        if (enableHook()) {
                            // Fetched on every call, so the proxy reflects the latest updateSwitch
                            // without being rebuilt.
                            SwitchPersistence$SwitchBeam swichBean = getSwitch(SwitchPersistence$SW.SW_MULT_AUDIO_TRAIN);
                            if (method.getName().equals("isNeedUpload")) {
                                if (swichBean == null) {
                                    LogUtil.d(TAG, "SW.SW_MULT_AUDIO_TRAIN beam null");
                                    return Boolean.FALSE;
                                }
                                LogUtil.d(TAG, "SW.SW_MULT_AUDIO_TRAIN value :" + swichBean.value);
                                // Upload is enabled only for value 1; for example, value 2 or a
                                // missing value (0) answers false.
                                return swichBean.value == 1;
                            } else if (method.getName().equals("getInterval")) {
                                if (swichBean == null) {
                                    LogUtil.d(TAG, "SW.SW_MULT_AUDIO_TRAIN beam null");
                                    // With no entry the interval is -1; with an entry lacking
                                    // "interval" it is 0, from optInt.
                                    return -1;
                                }
                                LogUtil.d(TAG, "SW.SW_MULT_AUDIO_TRAIN interval :" + swichBean.interval);
                                return swichBean.interval;
                            } else {
                                // Any other method name gets Integer 0.
                                return 0;
                            }
                        }
                        return method.invoke(mTarget, args);
                    }
                });
    }


    public boolean getUserHandleDebug() {
        SwitchPersistence$SwitchBeam swichBean = SwitchPersistence.getInstance().getSwitch(SwitchPersistence$SW.SW_MULT_AUDIO_DEBUG);
        // Both must hold: for example, switch value 1 with the user flag false still yields false.
        boolean switchIsEnable = swichBean != null && swichBean.value == 1;
        return switchIsEnable && mUserHandleDebug;
    }

    public void setUserHandleDebug(boolean debug) {
        mUserHandleDebug = debug;
    }
}
