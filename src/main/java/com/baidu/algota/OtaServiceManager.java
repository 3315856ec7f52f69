/*
 * Configures and drives a native OTA update library for algorithm models through OtaServiceJNI.
 * initOtaSdk loads the native library and its network layer and stores the listener. Then config()
 * builds the directory root/module/pid/ and passes the path, pid, module, URL, device id, platform
 * and algorithm name/version pairs to native code. Only when all of that succeeds does it set up
 * the Turbonet option and set the static hasInit flag, which many public methods check first.
 * startRequest runs RequestTask on a single-thread executor and starts a STARTOTA chain on
 * TimerHandler that repeats every mTimer milliseconds until stopOta clears it;
 * notificationReceived turns native JSON notifications into listener events.
 */
package com.baidu.algota;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.algota.net.TurbonetEngine;
import com.baidu.algota.utils.internal.Config;
import com.baidu.algota.utils.internal.Policy;
import com.baidu.algota.utils.internal.Util;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtaServiceManager implements IOTAEventManager {

    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public static final String LOCALCURRENTTIMEMILLIS = "localCurrentTimeMillts";
    /**
     * Default update URL, used by both config() and innerTurbonetConfig when the config has no
     * "ota_url".
     */
    public static final String OTAURL = "https://upl.example/ota/update";
    /**
     * Message code that TimerHandler reacts to; startRequest posts it and the handler re-posts it,
     * forming the periodic request chain.
     */
    public static final int STARTOTA = 100001;
    public static final String TAG = "OtaServiceManager";
    /**
     * Set by initOtaSdk; getDatFileVersion delegates to it, so it must be set before that static
     * method is called.
     */
    public static IOTAEventEngine eventEngine = null;
    /**
     * Static, so it is shared by all instances; it becomes true only after initOtaSdk fully
     * succeeds and is not reset anywhere in this class.
     */
    public static boolean hasInit = false;
    public static OtaServiceManager otaServiceManager = null;
    /**
     * Delay in milliseconds between timed requests, 180000 = 3 minutes by default; it is static
     * and is read fresh each time a STARTOTA is posted.
     */
    public static int mTimer = 180000;
    public String appVersion;
    public Context mContext;
    public String mCuid;
    /**
     * After a successful config() this holds root/module/pid/ with a trailing slash; it stays null
     * until config() reaches the path step.
     */
    public String mFilePath;
    public Handler handler;
    /**
     * Filled only through setModuleInfo, which merges entries after init.
     */
    public HashMap mModuleMap;
    /**
     * The single RequestTask instance, submitted both by startRequest and on each timer tick.
     */
    public Runnable strat;
    public String sdkVersion;
    /**
     * Accumulates app_version, location and setExternal pairs; the whole object is re-sent to
     * native code on each setExternal call.
     */
    public JSONObject externalObj;
    /**
     * A single thread, so native request passes run one after another and never on the main
     * thread.
     */
    public ExecutorService mThreadExecutor;
    /**
     * Static listener shared by the static notificationReceived callback; registering replaces any
     * previous listener.
     */
    public static IOTAEventListener mEventLister;

    static {
        // Class setup asks the class-init interceptor storage for an interceptor keyed by this
        // class; if one is returned it becomes $ic, which every method consults before running its
        // own body, and flag bit 1 asks for a post-init callback.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1034678136, "Lcom/baidu/algota/OtaServiceManager;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1034678136, "Lcom/baidu/algota/OtaServiceManager;");
                }
            }
        }
    }

    /**
     * Returns true only when both directories exist or were created, setPath returns 0 and every
     * algorithm in "ota_algorithms" is accepted; a failed mkdirs, a non-zero native status or a
     * JSONException from put or getInt yields false.
     */
    private boolean config(JSONObject config) {
        InterceptResult result;
        boolean configured = false;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeL(65538, this, config)) != null) {
            return result.booleanValue;
        }
        Log.i(TAG, "ota config");
        try {
            this.appVersion = config.optString("app_version");
            this.externalObj.put("app_version", this.appVersion);
            String location = config.optString("location");
            // Location is optional and is added only when present and non-empty.
            if (!location.isEmpty()) {
                this.externalObj.put("location", location);
            }
            String root = config.optString("ota_root");
            String module = config.optString("ota_module");
            String pid = String.valueOf(config.optInt("pid"));
            if (!root.isEmpty() && !module.isEmpty() && !pid.isEmpty()) {
                Log.d(TAG, "ota--------------------------------------------ota root path:" + root);
                // Normalises the root so joining works; for example "/data/ota" becomes
                // "/data/ota/".
                if (!root.endsWith("/") && root.length() > 0) {
                    root = root + "/";
                }
                this.mFilePath = root;
                // Example: root "/data/ota/", module "asr" and pid 7 give rootPath
                // "/data/ota/asr", and then mFilePath "/data/ota/asr/7/".
                String rootPath = this.mFilePath + module;
                File rootDir = new File(rootPath);
                if (!rootDir.exists()) {
                    // Returning rootCreated here returns false, since this branch is only taken
                    // when mkdirs failed.
                    boolean rootCreated = rootDir.mkdirs();
                    if (!rootCreated) {
                        Log.d(TAG, "make root directory failed: " + rootPath);
                        return rootCreated;
                    }
                    // Readable and traversable by everyone but writable only by the owner; the
                    // same modes are applied to the pid directory below.
                    rootDir.setReadable(true, false);
                    rootDir.setWritable(true, true);
                    rootDir.setExecutable(true, false);
                }
                this.mFilePath = rootPath + "/" + pid + "/";
                File pidDir = new File(this.mFilePath);
                if (!pidDir.exists()) {
                    boolean pidDirCreated = pidDir.mkdirs();
                    if (!pidDirCreated) {
                        Log.d(TAG, "create filePath: " + this.mFilePath + " failed");
                        return pidDirCreated;
                    }
                    Log.d(TAG, "ota--------------------------create ota=" + pidDirCreated + ", path=" + pidDir.getPath());
                    pidDir.setReadable(true, false);
                    pidDir.setWritable(true, true);
                    pidDir.setExecutable(true, false);
                }
                // Native code reports success as 0; any other status aborts the configuration
                // before pid, module or URL are set.
                int ret = setPath(this.mFilePath);
                if (ret != 0) {
                    Log.i(TAG, "setPath failed");
                    return false;
                }
                // getInt throws JSONException when "pid" is absent or not numeric, which the catch
                // below turns into false.
                setPid(config.getInt("pid"));
                OtaServiceJNI.nativeSetModule(config.optString("ota_module"));
                setUrl(config.optString("ota_url", OTAURL));
                this.mCuid = config.optString("device_id", "");
                // An empty or absent "device_id" falls back to the id Policy derives from the
                // context.
                if (this.mCuid.isEmpty()) {
                    this.mCuid = Policy.uid(this.mContext);
                }
                setCuid(this.mCuid);
                setPlat(Util.getOS());
                if (config.has("log_level")) {
                    setLogLevel(config.optInt("log_level"));
                }
                // Without an "ota_algorithms" array, configuration counts as complete; with one,
                // configured becomes true only if the loop reaches the end.
                JSONArray algsNameVersion = config.optJSONArray("ota_algorithms");
                if (algsNameVersion != null) {
                    int i = 0;
                    while (true) {
                        if (i >= algsNameVersion.length()) {
                            configured = true;
                            break;
                        }
                        JSONObject item = algsNameVersion.optJSONObject(i);
                        String name = item.optString("name");
                        String version = item.optString("version");
                        Log.i(TAG, "algorithm, name = " + name + ", version = " + version);
                        // The first algorithm whose native registration returns non-zero stops the
                        // loop with configured still false; algorithms already registered stay
                        // registered.
                        if (setAlgType(name, version) != 0) {
                            break;
                        }
                        i++;
                    }
                } else {
                    configured = true;
                }
            } else {
                Log.d(TAG, "ota--------------------------------------------necessary path invalid");
            }
            return configured;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When the interceptor takes over construction (flag bit 1), it returns early and none of the
     * fields below is initialised here.
     */
    public OtaServiceManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
        this.sdkVersion = "1.0.5";
        this.externalObj = new JSONObject();
        this.mModuleMap = new HashMap();
        this.mThreadExecutor = Executors.newSingleThreadExecutor();
        // Bound to the main looper, so timer messages are handled on the main thread, while the
        // request work itself goes to mThreadExecutor.
        this.handler = new TimerHandler(this, Looper.getMainLooper());
        this.strat = new RequestTask(this);
    }

    public static String getDatFileVersion(String datName, String currentDatVersion) {
        InterceptResult result;
        Interceptable interceptable = $ic;
        // Falls through to eventEngine when no interceptor result is given, so initOtaSdk must
        // have stored an engine first.
        return (interceptable == null || (result = interceptable.invokeLL(65539, null, datName, currentDatVersion)) == null) ? eventEngine.getDatFileVersion(datName, currentDatVersion) : (String) result.objValue;
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance on later
     * calls.
     */
    public static OtaServiceManager getInstance() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable == null || (result = interceptable.invokeV(65540, null)) == null) {
            if (otaServiceManager == null) {
                otaServiceManager = new OtaServiceManager();
            }
            return otaServiceManager;
        }
        return (OtaServiceManager) result.objValue;
    }

    private void initNetwork() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, this) == null) {
            OtaServiceJNI.nativeInitNetwork();
        }
    }

    private void loadLibraries() throws IOException {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65542, this) == null) {
            try {
                System.loadLibrary("BaiduSpeechAlgOTA");
            } catch (Throwable th) {
                th.printStackTrace();
                throw new IOException("Can not load BaiduSpeechSDKAlgOTA library");
            }
        }
    }

    /**
     * Any failure to load the native library is rethrown as IOException("init ota failed"); the
     * native network is initialised only after the library loaded.
     */
    private void loadLibrary() throws Exception {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65543, this) == null) {
            try {
                loadLibraries();
            } catch (Throwable th) {
                throw new IOException("init ota failed");
            }
            initNetwork();
        }
    }

    /**
     * Static callback taking a JSON string: info_type "update" fires "ota.ready" with the
     * re-serialised object, "revert" fires "ota.revert" with the original string, and other types
     * are ignored. For example, {"info_type":"revert"} yields onEvent("ota.revert", that same
     * text). Malformed JSON is only printed.
     */
    public static void notificationReceived(String ineedtostart) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65544, null, ineedtostart) == null) {
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
                return;
            }
            Log.i(TAG, "params = " + ineedtostart);
            try {
                JSONObject params = new JSONObject(ineedtostart);
                String infoType = params.optString("info_type");
                IOTAEventListener listener = mEventLister;
                if (listener == null) {
                    Log.d(TAG, "No listener");
                } else if ("update".equals(infoType)) {
                    listener.onEvent("ota.ready", params.toString());
                } else if ("revert".equals(infoType)) {
                    listener.onEvent("ota.revert", ineedtostart);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setCuid(String cuid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65545, this, cuid) == null) {
            OtaServiceJNI.nativeSetCuid(cuid);
        }
    }

    /**
     * Same native call as setPlat, but refused until init has completed.
     */
    private void setOtaPlatform(String plat) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65546, this, plat) == null) {
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
                return;
            }
            OtaServiceJNI.nativeSetPlat(plat);
        }
    }

    /**
     * Returns the native status unchanged; config() treats anything other than 0 as failure.
     */
    private int setPath(String path) {
        InterceptResult result;
        Interceptable interceptable = $ic;
        return (interceptable == null || (result = interceptable.invokeL(65547, this, path)) == null) ? OtaServiceJNI.nativeSetPath(path) : result.intValue;
    }

    private void setPid(int pid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65548, this, pid) == null) {
            OtaServiceJNI.nativeSetPid(pid);
        }
    }

    private void setPlat(String plat) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65549, this, plat) == null) {
            OtaServiceJNI.nativeSetPlat(plat);
        }
    }

    private void setUrl(String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65550, this, url) == null) {
            OtaServiceJNI.nativeSetUrl(url);
        }
    }

    /**
     * Returns -1 before init; otherwise it returns the native cancel status.
     */
    public int cancelDownloader() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048576, this)) != null) {
            return result.intValue;
        }
        Log.d(TAG, "cancelDownloader");
        if (!hasInit) {
            Log.d(TAG, "Not initialized");
            return -1;
        }
        return OtaServiceJNI.nativeCancelDownloader();
    }

    public void checkLocalOTAStatus() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            Log.d(TAG, "checkLocalOTAStatus");
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
            } else {
                OtaServiceJNI.nativeCheckLocalOtaStatus();
            }
        }
    }

    /**
     * Walks the tree and deletes only regular files; subdirectories and the given directory itself
     * are left in place, now empty of files. A non-directory argument does nothing.
     */
    public void deleteFilesInDirectory(File otaRootDirectory) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, otaRootDirectory) == null) {
            Log.i(TAG, "ota-------------------------------------------------------------delete directory:" + otaRootDirectory.getAbsolutePath());
            if (otaRootDirectory.isDirectory()) {
                File[] files = otaRootDirectory.listFiles();
                // listFiles returns null for an unreadable directory; that case and an empty
                // directory both reach the "is null" log below.
                if (files != null && files.length > 0) {
                    for (File tmp : files) {
                        if (tmp.isDirectory()) {
                            Log.i(TAG, "ota-------------------------------------------------------------delete file is directory:" + otaRootDirectory.getAbsolutePath());
                            deleteFilesInDirectory(tmp);
                        } else {
                            Log.i(TAG, "ota-------------------------------------------------------------delete file:" + tmp.getAbsolutePath());
                            boolean delete = tmp.delete();
                            Log.i(TAG, "ota-------------------------------------------------------------delete file:" + tmp.getAbsolutePath() + ":" + delete);
                        }
                    }
                    return;
                }
                Log.i(TAG, "ota-------------------------------------------------------------delete directory is null");
            }
        }
    }

    /**
     * Returns the pid directory computed by config(), or null before config() got that far.
     */
    public String getFilePath() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        return (interceptable == null || (result = interceptable.invokeV(1048579, this)) == null) ? this.mFilePath : (String) result.objValue;
    }

    /**
     * Returns an empty string before init rather than calling native code.
     */
    public String getModelPoolPath() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048580, this)) != null) {
            return (String) result.objValue;
        }
        if (!hasInit) {
            Log.d(TAG, "Not initialized");
            return "";
        }
        return OtaServiceJNI.nativeGetModelPoolPath();
    }

    public boolean getModelPoolStatus() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048581, this)) != null) {
            return result.booleanValue;
        }
        if (!hasInit) {
            Log.d(TAG, "Not initialized");
            return false;
        }
        return OtaServiceJNI.nativeGetModelPoolStatus();
    }

    /**
     * The order matters: the context and engine are stored first, the native library must load
     * before any OtaServiceJNI call, the listener is registered before config() so notifications
     * can reach it, and hasInit is set only after both config() and the Turbonet setup.
     */
    public boolean initOtaSdk(Context context, JSONObject config, IOTAEventListener eventListener, IOTAEventEngine engine) {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeLLLL(1048582, this, context, config, eventListener, engine)) != null) {
            return result.booleanValue;
        }
        Log.i(TAG, "params=" + config.toString());
        this.mContext = context;
        eventEngine = engine;
        try {
            loadLibrary();
        } catch (Throwable ex) {
            Log.e(TAG, "error=" + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
        registerListener(eventListener);
        // config() also fills mCuid and mContext-dependent values that innerTurbonetConfig relies
        // on, so it must run first.
        boolean success = config(config);
        if (success) {
            innerTurbonetConfig(config);
            hasInit = true;
            return true;
        }
        Log.i(TAG, "config alg failed");
        return success;
    }

    /**
     * "external_turbonet" defaults to 1, meaning an external engine is used and nothing more is
     * set up. Otherwise it optionally initialises the built-in Turbonet engine and records only
     * the host part of the OTA URL in CommonParam.requestUrl. Turbonet is switched off again if
     * its engine could not be obtained.
     */
    public void innerTurbonetConfig(JSONObject config) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, config) == null) {
            useExternalTurbonetEngine(config.optInt("external_turbonet", 1));
            Log.d(TAG, "ota turbonet USE_EXTERNAL_ENGINE: " + TurbonetEngine.useExternalEngine + ", isUseTurbonet: " + Config.isUseTurbonet());
            if (TurbonetEngine.useExternalEngine) {
                Log.d(TAG, "ota turbonet useExternalEngine is true return");
                return;
            }
            if (Config.isUseTurbonet()) {
                TurbonetEngine.getInstance().setCuid(this.mCuid);
                TurbonetEngine.getInstance().init(this.mContext);
            }
            try {
                URL url = new URL(config.optString("ota_url", OTAURL));
                CommonParam.requestUrl = url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // If Turbonet was requested but no engine instance exists after init, the flag is
            // cleared so later requests use the default HTTP path.
            if (Config.isUseTurbonet() && TurbonetEngine.getInstance().getTurbonetEngine() == null) {
                Log.d(TAG, "turbonet\u52a0\u8f7d\u5931\u8d25, \u4f7f\u7528\u9ed8\u8ba4ok http");
                Config.setUseTurbonet(false);
            }
        }
    }

    /**
     * An empty path is ignored; otherwise the files under that directory are removed as
     * deleteFilesInDirectory describes.
     */
    public void nofifyDeleteOtaFiles(String filePath) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048584, this, filePath) == null) && !filePath.isEmpty()) {
            File file = new File(filePath);
            deleteFilesInDirectory(file);
        }
    }

    @Override // com.baidu.algota.IOTAEventManager
    public void registerListener(IOTAEventListener eventListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, eventListener) == null) {
            mEventLister = eventListener;
        }
    }

    @Override // com.baidu.algota.IOTAEventManager
    public void send(String name, String params, byte[] data, int offset, int length) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeCommon(1048586, this, new Object[]{name, params, data, Integer.valueOf(offset), Integer.valueOf(length)});
        }
    }

    /**
     * Returns the native status; config() stops registering algorithms at the first non-zero
     * result.
     */
    public int setAlgType(String algType, String algVersion) {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeLL(1048587, this, algType, algVersion)) != null) {
            return result.intValue;
        }
        Log.d(TAG, "setAlgType, name: " + algType + ", version: " + algVersion);
        return OtaServiceJNI.setAlgType(algType, algVersion);
    }

    public void setCollectionTrigger(boolean collection) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048588, this, collection) == null) {
            Log.d(TAG, "setCollectionTrigger: " + collection);
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
            } else {
                OtaServiceJNI.setCollectionTrigger(collection);
            }
        }
    }

    public void setDebugMode(boolean isDebug) {
        Interceptable interceptable;
        if ((interceptable = $ic) != null) {
            interceptable.invokeZ(1048589, this, isDebug);
        }
    }

    public void setErrorCode(int mode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048590, this, mode) == null) {
            Log.d(TAG, "setErrorCode: " + mode);
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
            } else {
                OtaServiceJNI.nativeSetErrorCode(mode);
            }
        }
    }

    /**
     * Adds or overwrites one key in externalObj, then sends the whole object. For example, after
     * config() set app_version "2.1", setExternal("env", "test") sends
     * {"app_version":"2.1","env":"test"}.
     */
    public void setExternal(String key, String value) throws JSONException {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048591, this, key, value) == null) {
            Log.d(TAG, "setExternal, key: " + key + ", value: " + value);
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
                return;
            }
            this.externalObj.put(key, value);
            OtaServiceJNI.setExternal(this.externalObj.toString());
        }
    }

    public void setLogLevel(int level) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048592, this, level) == null) {
            Log.d(TAG, "setLogLevel");
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
            } else {
                OtaServiceJNI.setLogLevel(level);
            }
        }
    }

    /**
     * A null or empty map is ignored; putAll overwrites entries that already have the same key.
     */
    public void setModuleInfo(Map info) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048593, this, info) == null) {
            Log.d(TAG, "setModuleInfo, map: " + info);
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
                return;
            }
            if (info != null && info.size() > 0) {
                this.mModuleMap.putAll(info);
            }
        }
    }

    /**
     * Converts seconds to milliseconds, so 60 becomes 60000; values below 1 are rejected. The new
     * value applies from the next time a STARTOTA is posted.
     */
    public void setRequestTimer(int seconds) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048594, this, seconds) == null) {
            Log.d(TAG, "setRequestTimer");
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
                return;
            }
            if (seconds < 1) {
                Log.e(TAG, "Invalid interval: " + seconds + ", must >= 1");
                return;
            }
            mTimer = seconds * 1000;
        }
    }

    /**
     * A null engine is ignored and leaves any previously set engine in place.
     */
    public void setTurbonetEngine(Object turbonetEngine) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048595, this, turbonetEngine) == null) {
            Log.d(TAG, "setTurbonetEngine");
            if (turbonetEngine == null) {
                Log.d(TAG, "null engine");
            } else {
                TurbonetEngine.getInstance().setTurbonetEngine(turbonetEngine);
            }
        }
    }

    public void setUseTurbonet(boolean isUse) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048596, this, isUse) == null) {
            Config.setUseTurbonet(isUse);
        }
    }

    /**
     * Runs one request pass right away and posts the first STARTOTA after mTimer ms. Nothing
     * pending is removed first, so a second call while a chain is running starts a second chain.
     */
    public void startRequest() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048597, this) == null) {
            Log.d(TAG, "startRequest");
            if (!hasInit) {
                Log.d(TAG, "Not initialized");
                return;
            }
            this.mThreadExecutor.execute(this.strat);
            this.handler.sendEmptyMessageDelayed(STARTOTA, mTimer);
        }
    }

    public int stopOta() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048598, this)) != null) {
            return result.intValue;
        }
        Log.d(TAG, "stopOta");
        if (!hasInit) {
            Log.d(TAG, "Not initialized");
            return -1;
        }
        // Removing every pending message breaks the STARTOTA chain; a pass already running on the
        // executor is not interrupted here, only the native download is asked to cancel.
        this.handler.removeCallbacksAndMessages(null);
        return cancelDownloader();
    }

    @Override // com.baidu.algota.IOTAEventManager
    public void unregisterListener(IOTAEventListener eventListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048599, this, eventListener) == null) {
            mEventLister = null;
        }
    }

    /**
     * Only the value 1 selects the external engine; any other value selects the built-in path.
     */
    public void useExternalTurbonetEngine(int external) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048600, this, external) == null) {
            Log.d(TAG, "useExternalTurbonetEngine, external = " + external);
            TurbonetEngine.useExternalEngine = external == 1;
        }
    }
}
