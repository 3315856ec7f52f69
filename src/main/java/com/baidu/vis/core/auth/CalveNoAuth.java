/*
 * Runs license authorization and crop-data updates on one background thread and reports each
 * outcome through a Callback. The public request methods wrap their arguments in a LicenseRequest
 * or CopyDataRequest and post it as a message. handleMessage then processes those messages one at
 * a time, in the order they were sent, and invokes the callback on that worker thread. The static
 * init methods load the native code and are meant to succeed before any licenser call is made.
 */
package com.baidu.vis.core.auth;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.var.core.virtual.utils.FileUitls;
import com.baidu.var.core.virtual.utils.LogUtils;
import com.baidu.var.core.virtual.utils.ZipUtils;
import com.baidu.vis.core.util.CropDataUtil;
import com.baidu.vis.virtual.license.AndroidLicenser;
import com.baidu.vis.virtual.license.BDLicenseLocalInfo;

import java.util.ArrayList;

/**
 * 在工作线程中执行鉴权与数据更新，结果通过 Callback 返回
 */
public class CalveNoAuth implements Handler.Callback {
    public static String TAG = CalveNoAuth.class.getSimpleName();

    /**
     * Message codes for handleMessage; INIT_LICENSE and INIT_LICENSE_LOCAL share one branch.
     */
    private static final int INIT_LICENSE = 1;
    private static final int INIT_LICENSE_LOCAL = 2;
    private static final int INIT_LICENSE_OFF = 3;
    private static final int CROP_DATA = 4;

    /**
     * Passed as the version type to every AndroidLicenser call made in this class.
     */
    private static final int VERSION_TYPE_32 = 32;

    /**
     * Fixed license name used by the batch and offline paths instead of a caller-supplied one.
     */
    private static final String LICENSE_NAME = "idl-license_vk_virtual.face-android";

    private static final String VERSION_NAME = "4.8.5.1";

    /**
     * Created and started in the constructor; every request runs on this single thread, so
     * requests never overlap.
     */
    public HandlerThread handlerThread;
    public Handler handler;

    /**
     * Loads the native library, then initializes the licenser; any Throwable, such as a missing
     * library, is printed and yields false.
     */
    public static boolean init(Context context) {
        boolean isInit = false;
        try {
            System.loadLibrary("vk_virtual_sdk");
            isInit = AndroidLicenser.init(context);
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return isInit;
    }

    /**
     * System.load needs absolute paths; the result is true only if every path loads without
     * throwing, so a null array gives false and an empty array gives true.
     */
    public static boolean init(Context context, String[] libPaths) {
        boolean isInit = false;
        try {
            if (libPaths != null && libPaths.length >= 0) {
                for (String path : libPaths) {
                    System.load(path);
                }
                isInit = true;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return isInit;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * errorCode is an AndroidLicenser.ErrorCode ordinal, except that a crop success reports 0; the
     * call arrives on the worker thread, not the caller's.
     */
    public interface Callback {
        public void onCalveNoAuth(int errorCode, String msg);
    }

    public CalveNoAuth() {
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handlerThread = new HandlerThread("VHA");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * 在工作线程更新裁剪数据，结果通过回调返回
     */
    public void copyDataToSdcard(Context context, String oldPath, String newPath, Callback callback) {
        CopyDataRequest copyDataRequest = new CopyDataRequest(context, oldPath, newPath, callback);
        // Returns at once; the copy runs later on the worker thread.
        handler.obtainMessage(CROP_DATA, copyDataRequest).sendToTarget();
    }

    public String getDeviceId(Context context) {
        // Uses the application context, so passing an Activity does not hold a reference to it.
        return AndroidLicenser.getDeviceId(context.getApplicationContext());
    }

    /**
     * 按 license 文件鉴权
     */
    public void initLicense(Context context, String appId, String key, boolean isVisitor, Callback callback) {
        // appId goes into licenseFile, key into licenseName and isVisitor into batch, which is how
        // authFromFile receives them.
        LicenseRequest licenseRequest = new LicenseRequest(context, appId, key, isVisitor, VERSION_TYPE_32, callback);
        handler.obtainMessage(INIT_LICENSE, licenseRequest).sendToTarget();
    }

    /**
     * 批量模式鉴权
     */
    public void initLicenseBatch(Context context, String token, Callback callback) {
        // The token takes the licenseFile slot, with batch forced to true.
        LicenseRequest licenseRequest = new LicenseRequest(context,
                token, LICENSE_NAME, true, VERSION_TYPE_32, callback);
        handler.obtainMessage(INIT_LICENSE, licenseRequest).sendToTarget();
    }

    /**
     * 离线鉴权
     */
    public void initLicenseOff(Context context, Callback callback) {
        // Empty strings are harmless here because the offline branch reads only context and
        // callback.
        LicenseRequest licenseRequest = new LicenseRequest(context, "", "", false, VERSION_TYPE_32, callback);
        handler.obtainMessage(INIT_LICENSE_OFF, licenseRequest).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case INIT_LICENSE:
            case INIT_LICENSE_LOCAL:
                LicenseRequest licenseRequest = (LicenseRequest) message.obj;
                if (licenseRequest != null) {
                    AndroidLicenser.ErrorCode errorCode;
                    // A missing context, file or name skips authFromFile and reports
                    // LICENSE_PARAM_ERROR instead.
                    if (licenseRequest.context == null || TextUtils.isEmpty(licenseRequest.licenseFile) || TextUtils.isEmpty(licenseRequest.licenseName)) {
                        LogUtils.e(TAG, "init license param error");
                        errorCode = AndroidLicenser.ErrorCode.LICENSE_PARAM_ERROR;
                    } else {
                        errorCode = AndroidLicenser.getInstance()
                                .authFromFile(licenseRequest.context, licenseRequest.licenseFile,
                                        licenseRequest.licenseName, licenseRequest.batch, VERSION_TYPE_32);
                    }
                    // On failure, the message is the licenser's local info rather than the error
                    // name.
                    licenseRequest.callback.onCalveNoAuth(errorCode.ordinal(),
                            errorCode == AndroidLicenser.ErrorCode.SUCCESS ? "license success" :
                                    AndroidLicenser.getInstance().authGetLocalInfo(licenseRequest.context, VERSION_TYPE_32).toString());
                }
                break;
            case INIT_LICENSE_OFF:
                LicenseRequest licenseRequestOff = (LicenseRequest) message.obj;
                if (licenseRequestOff != null) {
                    String state = "";
                    Context context = licenseRequestOff.context;
                    String sdCard = FileUitls.getSDPath();
                    // The offline archive must sit at the SD root under this exact name.
                    String licenseZip = sdCard + "/License32.zip";
                    AndroidLicenser.ErrorCode errorCode;
                    if (!FileUitls.fileIsExists(licenseZip)) {
                        state = "file_state->" + licenseZip + " file not found ";
                        LogUtils.i(TAG, state);
                        errorCode = AndroidLicenser.ErrorCode.LICENSE_LOCAL_FILE_ERROR;
                    } else if (!ZipUtils.unzip(licenseZip)) {
                        state = "file_state->license zip failed";
                        LogUtils.i(TAG, state);
                        errorCode = AndroidLicenser.ErrorCode.LICENSE_LOCAL_FILE_ERROR;
                    } else {
                        // After unzipping, the key and ini files are read from the SD root, so the
                        // archive is expected to extract there.
                        String keys = FileUitls.readFile(sdCard + "/license32.key");
                        AndroidLicenser licenser = AndroidLicenser.getInstance();
                        // File-based auth is tried first, with the key text passed as the license
                        // file and batch off.
                        errorCode = licenser.authFromFile(context, keys,
                                LICENSE_NAME, false, VERSION_TYPE_32);
                        if (errorCode != AndroidLicenser.ErrorCode.SUCCESS) {
                            String ini = sdCard + "/license32.ini";
                            ArrayList<String> content = FileUitls.readLicense(ini);
                            String[] licenseContent = content.toArray(new String[content.size()]);
                            // The in-memory fallback runs only when the ini yields exactly two
                            // lines; otherwise the file-auth error code stands.
                            if (licenseContent != null && licenseContent.length == 2) {
                                errorCode = licenser.authFromMemory(context, keys, licenseContent, LICENSE_NAME, VERSION_TYPE_32);
                            } else {
                                state = "file_state->" + ini + "read fail";
                                LogUtils.i(TAG, state);
                            }
                            // state is only logged; the callback message below is rebuilt from a
                            // fresh authGetLocalInfo call.
                            if (errorCode != AndroidLicenser.ErrorCode.SUCCESS) {
                                BDLicenseLocalInfo bdLicenseLocalInfo = licenser.authGetLocalInfo(context, VERSION_TYPE_32);
                                if (bdLicenseLocalInfo != null) {
                                    state = bdLicenseLocalInfo.toString();
                                    LogUtils.i(TAG, state);
                                }
                            }
                        }
                    }
                    licenseRequestOff.callback.onCalveNoAuth(errorCode.ordinal(),
                            errorCode == AndroidLicenser.ErrorCode.SUCCESS ? "license success" :
                                    AndroidLicenser.getInstance().authGetLocalInfo(licenseRequestOff.context, VERSION_TYPE_32).toString());
                }
                break;
            case CROP_DATA:
                CopyDataRequest copyDataRequest = (CopyDataRequest) message.obj;
                if (copyDataRequest != null) {
                    boolean isCopy = CropDataUtil.updateData(copyDataRequest.context, copyDataRequest.sourcePath, copyDataRequest.targetPath);
                    // updateData's boolean is mapped to 0 or the OTHER_ERROR ordinal.
                    copyDataRequest.callback.onCalveNoAuth(isCopy ? 0 : AndroidLicenser.ErrorCode.OTHER_ERROR.ordinal(), isCopy ? "crop data success" : "crop data fail");
                }
                break;
        }
        // Returning true marks every message handled, including codes matched by no case.
        return true;
    }
}
