/*
 * Finds the V8 library of an installed engine and checks that an engine directory fits the running
 * SDK and device. getSuitableV8FilePathAndMd5 takes the last external engine from
 * ZeusEngineRetrieval and passes its install path to getZeusV8FilePathAndMd5. That method confirms
 * that libzeusv8.so and a version file exist there and reads the library's md5 from the version
 * file. isV8FileSuitable checks a directory separately: the SDK version recorded for it in the
 * "zeus_installed_engines" preferences must be compatible with the current build, and the ABI in
 * its version file must equal the device's CPU ABI. Failures are logged and returned as null or
 * false, not thrown.
 */
package com.baidu.webkit.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.webkit.sdk.BuildVersion;
import com.baidu.webkit.sdk.Log;

import java.io.File;

import versionfile.ChatConfig;

public class ZeusEngineVerify {
    /**
     * When set, the constructor and each method offer their call to this object first, and a
     * non-null result is returned in place of the method's own logic.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    private static final String TAG = "ZeusEngineVerify";

    public ZeusEngineVerify() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When bit 1 of the returned flag is set, the init body is handed to the interceptor
            // and the constructor returns early.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    /**
     * Returns {v8 path, md5} for the most recent external engine, or null when context is null, no
     * engine is found, or the lookup in getZeusV8FilePathAndMd5 fails.
     */
    public static String[] getSuitableV8FilePathAndMd5(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, context);
            if (result != null) {
                return (String[]) result.objValue;
            }
        }
        if (context == null) {
            return null;
        }
        ZeusEngineInfo zeusEngineInfo = ZeusEngineRetrieval.getLastExternalEngine(context);

        if (zeusEngineInfo == null) {
            Log.i(TAG, "[sdk-zeus] can not get external engine");
            return null;
        }

        return getZeusV8FilePathAndMd5(zeusEngineInfo.installPath);
    }

    /**
     * Returns a two-element array: element 0 is the path to libzeusv8.so, element 1 is the md5
     * recorded under "libzeusv8_md5" in the same directory's version file.
     */
    public static String[] getZeusV8FilePathAndMd5(String zeusLibPath) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65538, null, zeusLibPath);
            if (result != null) {
                return (String[]) result.objValue;
            }
        }
        if (TextUtils.isEmpty(zeusLibPath)) {
            Log.i(TAG, "[sdk-zeus] engine dir is empty when getting v8");
            return null;
        }

        // A separator is always appended here, so "/data/zeus" gives "/data/zeus/libzeusv8.so",
        // while a path already ending in a separator gets a doubled one.
        final String zeusRealLibPath = zeusLibPath + File.separator;
        final String v8FilePath = zeusRealLibPath + "libzeusv8.so";
        final String vesionFilePath = zeusRealLibPath + "version";

        File v8File = new File(v8FilePath);
        // Checking isFile as well as exists rejects a directory that happens to carry the
        // library's name.
        if (!v8File.exists() || !v8File.isFile()) {
            Log.i(TAG, "[sdk-zeus] v8 file not exists when getting v8");
            return null;
        }

        File versionFile = new File(vesionFilePath);
        if (!versionFile.exists() || !versionFile.isFile()) {
            Log.i(TAG, "[sdk-zeus] version file not exists when getting v8");
            return null;
        }

        String md5 = null;
        try {
            ChatConfig chatConfig = new ChatConfig();
            chatConfig.load(vesionFilePath);
            md5 = chatConfig.properties.get("libzeusv8_md5");
        } catch (Exception e) {
            Log.w(TAG, "[sdk-zeus] read version file failed when getting v8 info: " + e.getMessage());
            return null;
        }

        // A missing or empty md5 entry also yields null, so a returned array never holds an empty
        // hash.
        if (TextUtils.isEmpty(md5)) {
            Log.w(TAG, "[sdk-zeus] can not get v8 md5 when getting v8 info");
            return null;
        }

        String[] ret = new String[2];
        ret[0] = v8FilePath;
        ret[1] = md5;
        return ret;
    }

    /**
     * Returns true only if the version file exists, a compatible SDK version is recorded for the
     * directory, and the version file's ABI equals the device's.
     */
    public static boolean isV8FileSuitable(Context context, String nativeLibPath) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65539, null, context, nativeLibPath);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (context == null || TextUtils.isEmpty(nativeLibPath)) {
            Log.i(TAG, "[sdk-zeus] isV8FileSuitable, context or engine dir is empty, engineDir: " + nativeLibPath);
            return false;
        }

        // Normalising the trailing separator makes "/x/engine" and "/x/engine/" resolve to the
        // same version file.
        if (!nativeLibPath.endsWith(File.separator)) {
            nativeLibPath = nativeLibPath + File.separator;
        }

        final String vesionFilePath = nativeLibPath + "version";
        File versionFile = new File(vesionFilePath);
        if (!versionFile.exists() || !versionFile.isFile()) {
            Log.i(TAG, "[sdk-zeus] isV8FileSuitable, version file not exists, path: " + versionFile.toString());
            return false;
        }

        String versionCode = null;
        try {
            // The preferences key is the engine directory's name: for "/x/engine/version" the key
            // is "engine".
            File engineDir = versionFile.getParentFile();
            String engineName = engineDir.getName();
            final String zeusInstalledInfo = "zeus_installed_engines";
            SharedPreferences sp = context.getSharedPreferences(zeusInstalledInfo, Context.MODE_PRIVATE);
            versionCode = sp.getString(engineName, null);
            if (TextUtils.isEmpty(versionCode)) {
                Log.i(TAG, "[sdk-zeus] isV8FileSuitable, record sdk version is empty");
                return false;
            }

            Version recordSdkVersion = new Version(versionCode);
            Version currentSdkVersion = new Version(BuildVersion.sdkVersion());
            if (!recordSdkVersion.compatibleWith(currentSdkVersion)) {
                Log.i(TAG, "[sdk-zeus] isV8FileSuitable, sdk version is not matched, "
                        + "record sdk version: " + versionCode + ", build sdk version: " + BuildVersion.sdkVersion());
                return false;
            }
        } catch (Exception e) {
            Log.w(TAG, "[sdk-zeus] isV8FileSuitable, get shared preferences failed, " + e.getMessage());
            return false;
        }

        String abi = null;
        try {
            ChatConfig chatConfig = new ChatConfig();
            chatConfig.load(vesionFilePath);
            abi = chatConfig.abi;
        } catch (Exception e) {
            Log.w(TAG, "[sdk-zeus] isV8FileSuitable, read version file failed, " + e.getMessage());
            return false;
        }

        // Requires an exact string match with Build.CPU_ABI; a null or empty recorded ABI always
        // fails.
        if (!TextUtils.isEmpty(abi) && abi.equals(android.os.Build.CPU_ABI)) {
            return true;
        } else {
            Log.i(TAG, "[sdk-zeus] isV8FileSuitable, abi is not matched, record abi: " + abi + ", build abi: " + android.os.Build.CPU_ABI);
            return false;
        }
    }
}
