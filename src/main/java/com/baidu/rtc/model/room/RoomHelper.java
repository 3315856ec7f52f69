/*
 * Gathers the room's join-time helpers around shared public state. These cover device workarounds,
 * the choice of signalling URL, and reading a remote media-info string into the parameter
 * settings. They also cover publish results with one delayed retry, the permission, reconnect,
 * login and role-switch checks, native library loading and the rotating file log. Every method
 * first offers the call to $ic and returns early when that gives a result. The constructor builds
 * a main-looper Handler and the two retry runnables that the publish handlers post on it, and
 * runOnMainThread uses the same Handler. Nothing is locked, so fields are read and written by
 * whichever thread calls in.
 */
package com.baidu.rtc.model.room;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.rtc.IRtcEventHandler;
import com.baidu.rtc.RtcParameterSettings;
import com.baidu.rtc.RtcParameterSettings.RtcSignalChannelMode;
import com.baidu.rtc.base.log.Logger;
import com.baidu.rtc.base.util.AppContextHolder;
import com.baidu.rtc.base.util.PermissionUtil;
import com.baidu.rtc.downloader.RTCLoadManager;
import com.baidu.rtc.downloader.SoFileUtil;
import com.baidu.rtc.logreport.LogReporter2;
import com.baidu.rtc.logreport.ReportEvent;
import com.baidu.rtc.model.Constants;
import com.baidu.rtc.model.Constants.BaiduRtcRoomConfig;
import com.baidu.rtc.ndk.NdkLoader;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.CallSessionFileRotatingLogSink;
import com.webrtc.Loggable;
import com.webrtc.Logging;

import java.io.File;

/**
 * Room helper state: signalling URL, capture flags, publish retry state, log sink and login
 * checks. Most fields are public and keep the defaults set in the constructor.
 */
public class RoomHelper {

    /**
     * Static and set only in the static block below, so one value serves every instance; while it
     * is null, every method runs its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Static and written only by enableLogSink, so whichever instance last enables file logging
     * decides what getLogDir returns for all instances.
     */
    public static String logDir;
    public boolean goneFlag;
    /**
     * Assigned only when the constructor runs its normal path; runOnMainThread still handles null
     * by running the task inline.
     */
    public Handler mainHandler;
    /**
     * Both runnables are posted only by the publish result handlers, only after a first failure,
     * and with a delay of 5000 ms.
     */
    public Runnable publishAudioRetry;
    public Runnable publishVideoRetry;
    public Loggable loggable;
    public int maxCount;
    /**
     * Starts at JANUS_BACKUP_URL. fixSignalUrl may replace it with the QUIC or UDP constant, and
     * bceliveSignal is derived from it.
     */
    public String signalUrl;
    public int rainIndex;
    /**
     * Starts true; while it is set, checkLoginSuccess sends the ENTER_SUCCESS event before
     * reporting login.
     */
    public boolean reportEnterSuccess;
    public boolean agFlag;
    /**
     * Starts true. fixSignalUrl recomputes it from signalUrl only while detectBceliveSignal is
     * set; otherwise it keeps whatever value was last assigned.
     */
    public boolean bceliveSignal;
    public boolean mergeFlag;

    /**
     * When true, checkPermissions skips the microphone permission and canReconnect accepts audio.
     * It starts false.
     */
    public boolean hasAudioCapture;

    public Logging.Severity logSeverity;
    public boolean hasFlag;
    public boolean keyFlag;
    public boolean sepFlag;
    public boolean yearFlag;
    public boolean detectBceliveSignal;
    public boolean theFlag;
    public boolean endFlag;
    /**
     * The video counterpart of hasAudioCapture: when true, the camera check is skipped and
     * canReconnect accepts video.
     */
    public boolean externalVideoCapture;
    /**
     * Starts false; checkLoginSuccess clears it when it reports login.
     */
    public boolean loginPending;
    public boolean comeFlag;
    public boolean likeFlag;
    public boolean sumFlag;
    public Constants.RoomMode roomMode;
    public boolean fastFlag;
    public boolean soFlag;
    /**
     * Non-null only from an enableLogSink call with file logging on until the next closeLogSink,
     * which disposes and clears it.
     */
    public CallSessionFileRotatingLogSink logSink;
    /**
     * The publish handlers, checkPermissions and checkSwitchRole call it without a null check, so
     * it must be set before any of them run; only checkLoginSuccess tolerates null.
     */
    public IRtcEventHandler eventHandler;
    //mediaInfo是主播回调onRemoteMediaInfo传参的数据结构，格式是 "vc=h264&ac=pcma&vp=640x480"
    public String mediaInfo;
    public String lastState;
    public String canState;
    public int myIndex;
    /**
     * Both start false in the constructor, so a fresh object reports no workaround until
     * applyDeviceQuirks has run.
     */
    public boolean needsHwWorkaround;
    public boolean needsCodecWorkaround;
    public boolean whenFlag;
    public boolean painFlag;



    /**
     * The QUIC and UDP constants replace signalUrl in fixSignalUrl when its scheme does not match
     * the chosen channel mode.
     */
    public static final String JANUS_URL = "wss://rtc.exp.bcelive.com/janus";
    /**
     * The constructor's starting value for signalUrl.
     */
    public static final String JANUS_BACKUP_URL = "wss://rtc2.exp.bcelive.com/janus";
    public static final String QUIC_SIGNAL_URL = "quic://rtc-ss-udp.exp.bcelive.com:8201";
    public static final String UDP_SIGNAL_URL = "udp://rtc-ss-udp.exp.bcelive.com:8202";

    // Titan hotfix class-init interception
    static {
        // Runs once at class load, before any constructor or static call, so $ic is settled before
        // the constructor first reads it.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            // A null result leaves $ic null. A result with a null interceptor also leaves $ic
            // null, but it can still request the post-init call below.
            InterceptResult result = interceptable.invokeClinit(-1377824087, "Lcom/baidu/rtc/model/has/up;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // The post-init callback runs only when bit 1 of the result flags is set; an
                // interceptor can be installed without it.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1377824087, "Lcom/baidu/rtc/model/has/up;");
                }
            }
        }
    }


    /**
     * Null until enableLogSink has run with file logging on. It returns the storage root, not the
     * brtclog subfolder.
     */
    public static String getLogDir() {
        return logDir;
    }

    public void applyDeviceQuirks() {
        // When an interceptor is installed and returns a non-null result, that result replaces the
        // whole body. The same guard opens every method below.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Each match sets both workaround flags together. This method only sets them, never clears
        // them.
        String mf = Build.MODEL;
        // contains is case-sensitive here, so the model text must match in case; the manufacturer
        // check below trims and lowercases first.
        if (mf.contains("Redmi 6 Pro")) {
            needsHwWorkaround = true;
            needsCodecWorkaround = true;
        }
        // trim runs before lowercasing, so neither surrounding spaces nor letter case stop the
        // match; a value with a leading space and capitals still matches.
        String manufacturer = Build.MANUFACTURER.trim();
        if (manufacturer.toLowerCase().contains("samsung")) {
            needsHwWorkaround = true;
            needsCodecWorkaround = true;
        }
        if (mf.contains("ONEPLUS A6010")) {
            needsHwWorkaround = true;
            needsCodecWorkaround = true;
        }
    }

    public void fixSignalUrl(RtcParameterSettings rtcParam) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048580, this, rtcParam) != null) {
            return;
        }
        // Only a non-empty URL with the wrong scheme is replaced. An empty signalUrl stays empty
        // whatever the mode.
        if (rtcParam.signalChannelMode == RtcSignalChannelMode.RTC_SIGNAL_CHANNEL_MODE_QUIC && !TextUtils.isEmpty(signalUrl)
                && !signalUrl.startsWith("quic://")) {
            signalUrl = QUIC_SIGNAL_URL;
        }
        if (rtcParam.signalChannelMode == RtcSignalChannelMode.RTC_SIGNAL_CHANNEL_MODE_UDP && !TextUtils.isEmpty(signalUrl)
                && !signalUrl.startsWith("udp://")) {
            signalUrl = UDP_SIGNAL_URL;
        }
        // Recomputed only when detection is on; otherwise bceliveSignal keeps its earlier value.
        if (detectBceliveSignal) {
            // signalUrl must be non-null here because contains is called on it; the constructor's
            // default is non-null.
            bceliveSignal = signalUrl.contains("bcelive.com");
        }
    }

    /**
     * Case-insensitive match to a lowercase name, e.g. "OPUS" gives "opus". An unknown or empty
     * name gives "", which parseMediaInfo treats as no audio.
     */
    public static String normalizeAudioCodec(String codecName) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65541, null, codecName);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        if (TextUtils.isEmpty(codecName)) {
            return "";
        } else if (codecName.compareToIgnoreCase("opus") == 0) {
            return "opus";
        } else if (codecName.compareToIgnoreCase("pcma") == 0) {
            return "pcma";
        } else if (codecName.compareToIgnoreCase("pcmu") == 0) {
            return "pcmu";
        } else if (codecName.compareToIgnoreCase("amr-wb") == 0) {
            return "amr-wb";
        } else {
            return "";
        }
    }

    /**
     * Same rule as the audio version: "H265" gives "h265", and anything unlisted gives "".
     */
    public static String normalizeVideoCodec(String codecName) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65539, null, codecName);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        if (TextUtils.isEmpty(codecName)) {
            return "";
        } else if (codecName.compareToIgnoreCase("h264") == 0) {
            return "h264";
        } else if (codecName.compareToIgnoreCase("h263") == 0) {
            return "h263";
        } else if (codecName.compareToIgnoreCase("jpeg") == 0) {
            return "jpeg";
        } else if (codecName.compareToIgnoreCase("h265") == 0) {
            return "h265";
        }  else {
            return "";
        }
    }

    /**
     * Example: "vc=h264&ac=pcma&vp=640x480" sets VideoCodec h264, AudioCodec pcma, size 640 by
     * 480, and both Has flags true.
     */
    public void parseMediaInfo(String mediaInfo, RtcParameterSettings rtcParam) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048584, this, mediaInfo, rtcParam) != null) {
            return;
        }
        // The raw string is stored even when it is then rejected.
        this.mediaInfo = mediaInfo;
        if (TextUtils.isEmpty(mediaInfo)) {
            return;
        }
        // split drops trailing empty strings, so "vc=h264&" yields one segment and is rejected,
        // while "&vc=h264" yields two and is read.
        String[] linesvc = mediaInfo.split("&");
        // A string without '&' is rejected whole, so "vc=h264" alone leaves rtcParam untouched.
        if (linesvc.length <= 1) {
            Log.d("brtc_util", "onRemoteMediaInfo invalid:" + mediaInfo);
            return;
        }
        boolean hasVideo = false;
        boolean hasAudio = false;
        for (String line : linesvc) {
            Log.d("brtc_util", "onRemoteMediaInfo line:" + line);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            // "vc=" yields one element, because the trailing empty string is dropped, and is
            // skipped here; "=h264" yields an empty key and is skipped below.
            String[] linevc = line.split("=");
            if (linevc.length <= 1) {
                continue;
            }
            String key = linevc[0];
            // Only the text between the first and second '=' is used: "vc=h264=x" reads as h264.
            String value = linevc[1];
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // Keys match ignoring case, so "VC=H264" works; an unknown key such as "fps=30" is
            // ignored and changes no flag.
            if (key.compareToIgnoreCase("vc") == 0) {
                //视频源编码类型 vc=h264
                value = normalizeVideoCodec(value);
                // An unknown codec keeps the previous rtcParam codec, but HasVideo ends up false.
                if (!TextUtils.isEmpty(value)) {
                    // Later pairs overwrite earlier ones, so "vc=h264&vc=h265" ends with h265.
                    rtcParam.VideoCodec = value;
                    hasVideo = true;
                }
            } else if (key.compareToIgnoreCase("ac") == 0) {
                //音频源编码类型  ac=opus
                value = normalizeAudioCodec(value);
                if (!TextUtils.isEmpty(value)) {
                    rtcParam.AudioCodec = value;
                    hasAudio = true;
                }
            } else if (key.compareToIgnoreCase("vp") == 0) {
                //视频帧大小 vp=640x480
                String[] profileArray = value.split("x");
                if (profileArray.length > 1) {
                    // Width is set before height is parsed, so "640xabc" sets width 640 and leaves
                    // height as it was.
                    try {
                        String width = profileArray[0];
                        String height = profileArray[1];
                        rtcParam.VideoWidth = Integer.parseInt(width);
                        rtcParam.VideoHeight = Integer.parseInt(height);
                    } catch (Exception e) {
                        // A non-numeric width such as "640.5x480" throws before either field is
                        // set, and the exception is only printed.
                        e.printStackTrace();
                    }
                }
            }
        }
        // Both flags are overwritten once two or more segments exist, even if no pair matched.
        rtcParam.HasVideo = hasVideo;
        rtcParam.HasAudio = hasAudio;
        Log.d("brtc_util", "watch videoCodec:" + rtcParam.VideoCodec + ",audioCodec:" + rtcParam.AudioCodec
                + ",width:" + rtcParam.VideoWidth + "x" + rtcParam.VideoHeight + ",hasVideo:" + rtcParam.HasVideo
                + ",hasAudio:" + rtcParam.HasAudio);
    }

    /**
     * videoPublishState starts at -1, so only the first result ever reaches the retry branch. One
     * failure there schedules one retry after 5000 ms; later failures only report.
     */
    public void onPublishVideoResult(boolean success) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048577, this, success) != null) {
            return;
        }
        // Only the message differs between the two failure paths: the first failure sends this
        // text and later ones add " 2". The Bundle is always empty.
        int warningCode = 601;
        String warningMsg = "WARNING_PUBLISH_VIDEO_FAILED";
        Bundle data = new Bundle();
        // Trace for results false, false, true. The first gives warning 601 and posts a retry in
        // 5000 ms. The second gives onSendMediaState(1, 3) and the " 2" warning. The third gives
        // onSendMediaState(1, 1). A first success and a later success look the same to the
        // handler.
        if (videoPublishState < 0) {
            if (success) {
                eventHandler.onSendMediaState(1, 1);
            } else {
                // 5秒之后再次尝试推流
                mainHandler.removeCallbacks(publishVideoRetry);
                mainHandler.postDelayed(publishVideoRetry, 5000);
                eventHandler.onWarning(warningCode, warningMsg, data);
            }
        } else {
            if (success) {
                eventHandler.onSendMediaState(1, 1);
            } else {
                eventHandler.onSendMediaState(1, 3);
                eventHandler.onWarning(warningCode, "WARNING_PUBLISH_VIDEO_FAILED 2", data);
            }
        }
        // After any result the state is 1 or 2, never negative again.
        videoPublishState = success ? SEND_STATE_SUCCESS : SEND_STATE_ERROR;
    }


    /**
     * Uses the app's external files folder when storage is mounted and the folder exists.
     * Otherwise it uses internal files storage, so the result is never empty.
     */
    public static String getStoragePath(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65538, null, context);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        String localPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir may still return null, and that case falls through to internal
            // storage below.
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                localPath = file.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(localPath)) {
            localPath = context.getFilesDir().getAbsolutePath();
        }
        return localPath;
    }

    /**
     * Camera and microphone are checked only when this object captures them itself. Video is
     * checked first, so at most one error, 512 or 513, is sent.
     */
    public boolean checkPermissions(RtcParameterSettings rtcParam) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048578, this, rtcParam);
            if (result != null) {
                return result.booleanValue;
            }
        }
        //---------前置条件检查--------------------------------
        if (!externalVideoCapture && rtcParam.HasVideo) {
            // The permission checks use the process-wide context from AppContextHolder, not a
            // context passed in.
            if (!PermissionUtil.hasCameraPermission(AppContextHolder.getInstance().getContext())) {
                Logging.e("brtc_BaiduRtcRoomImp",
                        "checkCameraPermission is false!");
                eventHandler.onError(512,
                        "checkCameraPermission fail", new Bundle());
                return false;
            }
        }
        // Reached only when the video check passed or was not needed; HasAudio false skips the
        // microphone check entirely.
        if (!hasAudioCapture && rtcParam.HasAudio) {
            if (!PermissionUtil.hasAudioPermission(AppContextHolder.getInstance().getContext())) {
                Logging.e("brtc_BaiduRtcRoomImp",
                        "checkAudioPermission is false!");
                eventHandler.onError(513,
                        "checkAudioPermission fail", new Bundle());
                return false;
            }
        }
        return true;
    }

    public boolean isBigRoom() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048586, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return this.roomMode == Constants.RoomMode.BDRTC_ROOM_BIG_ROOM;
    }

    /**
     * After the first result this holds 1 for success or 2 for error, and audioPublishState below
     * follows the same rule.
     */
    public int videoPublishState;
    public int audioPublishState;

    private static final int SEND_STATE_ERROR = 2;
    private static final int SEND_STATE_SUCCESS = 1;

    /**
     * Audio counterpart of onPublishVideoResult: media type 2, warning 602, same single retry on
     * the first failure.
     */
    public void onPublishAudioResult(boolean success) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048585, this, success) != null) {
            return;
        }
        int warningCode = 602;
        String warningMsg = "WARNING_PUBLISH_AUDIO_FAILED";
        Bundle data = new Bundle();
        // Trace for results false, false, true: first warning 602 and a retry in 5000 ms, then
        // onSendMediaState(2, 3) with the " 2" warning, then onSendMediaState(2, 1).
        if (audioPublishState < 0) {
            if (success) {
                eventHandler.onSendMediaState(2, 1);
            } else {
                // 5秒之后再次尝试推流
                mainHandler.removeCallbacks(publishAudioRetry);
                mainHandler.postDelayed(publishAudioRetry, 5000);
                eventHandler.onWarning(warningCode, warningMsg, data);
            }
        } else {
            if (success) {
                eventHandler.onSendMediaState(2, 1);
            } else {
                eventHandler.onSendMediaState(2, 3);
                eventHandler.onWarning(warningCode, "WARNING_PUBLISH_AUDIO_FAILED 2", data);
            }
        }
        // Audio and video states are kept separately, so one can still be waiting for its first
        // result after the other has settled.
        audioPublishState = success ? SEND_STATE_SUCCESS : SEND_STATE_ERROR;
    }



    /**
     * Does nothing unless file logging is enabled. Logs go to <storage>/brtclog, rotated at 4 MiB
     * (1024*1024*4 = 4194304 bytes), at INFO level or above.
     */
    public void enableLogSink(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048579, this, context) != null) {
            return;
        }
        // With file logging off, logSink and logDir both keep their earlier values.
        if (Logger.isFileLogEnabled()) {
            // The folder comes from getStoragePath, so logs go under external files when that
            // storage is mounted and usable, and under internal files otherwise.
            String dir = RoomHelper.getStoragePath(context);
            // The path is built as text for the sink, and the File below names the same folder.
            String path = dir + "/brtclog";
            File brtcLog = new File(dir, "brtclog");
            if (!brtcLog.exists()) {
                brtcLog.mkdirs();
            }
            Logging.d("brtc_BaiduRtcRoomImp", "enable log:" + path);
            RoomHelper.logDir = dir;
            // The sink stays open until closeLogSink disposes it.
            logSink = new CallSessionFileRotatingLogSink(path, 1024 * 1024 * 4, Logging.Severity.LS_INFO);
        }
    }

    /**
     * The sink is disposed and nulled before any upload, so a second call does nothing. The upload
     * runs on its own thread only when uploadSinkLog is set.
     */
    public void closeLogSink(RoomState.Config cfg, RtcParameterSettings rtcParam) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048581, this, cfg, rtcParam) != null) {
            return;
        }
        if (logSink != null) {
            logSink.dispose();
            logSink = null;
            if (!rtcParam.uploadSinkLog) {
                return;
            }
            // Each upload gets a new plain thread that is handed this object and cfg; the method
            // returns without waiting for it.
            new Thread(new LogUploadTask(this, cfg)).start();
        }
    }

    /**
     * System apps, including updated ones, may always reconnect. Otherwise each medium in use must
     * come from external capture; with no audio and no video the answer is true.
     */
    public boolean canReconnect(Context context, RtcParameterSettings rtcParam) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048587, this, context, rtcParam);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Both bits are ORed into one mask, so either a system app or an updated system app
        // passes.
        if ((context.getApplicationInfo().flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
            Logging.d("brtc_BaiduRtcRoomImp",
                    "systemApp permission");
            return true;
        }
        if (rtcParam.HasVideo) {
            // Example: HasVideo true without external video returns false before audio is looked
            // at, while HasVideo false goes straight to the audio check.
            if (!externalVideoCapture) {
                Logging.d("brtc_BaiduRtcRoomImp",
                        "hasVideo but not ExternalCapture");
                return false;
            }
        }
        if (rtcParam.HasAudio) {
            if (!hasAudioCapture) {
                Logging.d("brtc_BaiduRtcRoomImp",
                        "hasAudio but not ExternalCapture");
                return false;
            }
        }
        Logging.d("brtc_BaiduRtcRoomImp",
                "checkEnableReconnect, HasVideo:" + rtcParam.HasVideo + ", HasAudio:" + rtcParam.HasAudio);
        return true;
    }



    /**
     * Expects a non-null cfg and vars. A pending role switch is cleared and finished on the main
     * thread instead of reporting login.
     */
    public void checkLoginSuccess(RoomState.Config cfg, RoomReporter vars, boolean isAnchor) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLZ(1048582, this, cfg, vars, isAnchor) != null) {
            return;
        }
        // A missing handler returns before any state changes, so switchingRole and loginPending
        // keep their values.
        if (eventHandler == null) {
            Logging.w("brtc_BaiduRtcRoomImp",
                    "checkIfLoginSuccess listener = null!");
            return;
        }
        if (cfg.switchingRole) {
            cfg.switchingRole = false;
            Logging.d("brtc_BaiduRtcRoomImp",
                    "checkIfLoginSuccess switchRoleIng end!");
            // Neither loginPending nor joinTime is touched on this path.
            this.runOnMainThread(new SwitchRoleTask(this));
            return;
        }
        // For roleType 1 only the anchor path reports, so loginPending stays set on the other
        // path.
        if (cfg.roleType == 1 && !isAnchor) {
            Logging.d("brtc_BaiduRtcRoomImp",
                    "checkIfLoginSuccess Anchor skip listener");
            return;
        }
        loginPending = false;
        //上报状态信息（成功状态）
        if (reportEnterSuccess) {
            vars.reportLoginEvent("ENTER_SUCCESS", cfg, this);
        }
        // Once loginPending is cleared, the order is: the optional ENTER_SUCCESS event,
        // reportLoginSuccess, connection state 3 with 0, then the step log naming the publisher or
        // subscriber.
        vars.reportLoginSuccess(cfg.userId, cfg.roomName, eventHandler);
        this.eventHandler.onConnectionStateChanged(3, 0);
        if (isAnchor) {
            LogReporter2.report(ReportEvent.RTC_CALLBACK_LOGIN_OK,
                    new Object[]{"onPublisherJoined", cfg.userId, vars.publisherInfo});
        } else {
            LogReporter2.report(ReportEvent.RTC_CALLBACK_LOGIN_OK,
                    new Object[]{"onSubscriberJoined", cfg.userId, vars.subscriberInfo});
        }
        // joinTime is stamped after all callbacks and reports have run.
        vars.joinTime = System.currentTimeMillis();
    }

    /**
     * Checks run in this order, and only the first failing one is reported, each with code 504.
     * True means the switch may start.
     */
    public boolean checkSwitchRole(RoomState.Config cfg, int newRole) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLI(1048589, this, cfg, newRole);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Example: roleType 1 asked to switch to 1 fails here, and 1 asked to switch to 2 while
        // switchingRole is set fails at the next check. This method does not set switchingRole
        // itself.
        if (cfg.roleType == newRole) {
            Logging.d("brtc_BaiduRtcRoomImp",
                    "switchRole skip, currentType:" + cfg.roleType);
            this.eventHandler.onSwitchRole(504,
                    "current roleType equal input roleType");
            return false;
        }
        if (cfg.switchingRole) {
            Logging.d("brtc_BaiduRtcRoomImp",
                    "switchRole skip, current is switch-ing:" + cfg.roleType);
            this.eventHandler.onSwitchRole(504,
                    "current is switch-ing: + " + cfg.roleType);
            return false;
        }
        if (!cfg.enablePruneSignal) {
            Logging.d("brtc_BaiduRtcRoomImp",
                    "switchRole only support enablePruneSignal = true");
            this.eventHandler.onSwitchRole(504,
                    "cfg.enablePruneSignal = false");
            return false;
        }
        // UDP is the only channel mode refused here, so QUIC and the other modes pass this check.
        if (cfg.signalChannelMode == RtcParameterSettings.RtcSignalChannelMode.RTC_SIGNAL_CHANNEL_MODE_UDP) {
            Logging.d("brtc_BaiduRtcRoomImp",
                    "switchRole only support cfg.signalChannelMode != RTC_SIGNAL_CHANNEL_MODE_UDP");
            this.eventHandler.onSwitchRole(504,
                    "cfg.signalChannelMode = RtcParameterSettings.RtcSignalChannelMode.RTC_SIGNAL_CHANNEL_MODE_UDP");
            return false;
        }
        return true;
    }

    /**
     * True only when an asynchronous library download has started and the caller must wait for
     * loaderListener. False means go on now: late loading is off, or the libraries were already
     * present and are loaded here.
     */
    public boolean checkAsyncDownload(BaiduRtcRoomConfig rtcCfg, RTCLoadManager.LoadListener loaderListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048588, this, rtcCfg, loaderListener);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // With late loading off, nothing is loaded here and false is returned at once.
        if (!rtcCfg.isEnableSoLaterLoad) {
            return false;
        } else if (RTCLoadManager.getInstance(rtcCfg.context).isLoadCompleted()) {
            // When the loader reports completion, NdkLoader.load runs on the calling thread with
            // SoFileUtil's path.
            String soPath = SoFileUtil.getSoPath(rtcCfg.context);
            NdkLoader.load(soPath);
            Log.i("brtc_BaiduRtcRoomImp",
                    "checkAsyncDownload, load complete state1:" + NdkLoader.isLoaded());
            return false;
        } else {
            // The CPU type is stored on SoFileUtil before the URL is read, and the same CPU type
            // is then handed to loadLibraries.
            SoFileUtil.setCpuType(rtcCfg.cpuType);
            SoFileUtil.setLoadUrl(SoFileUtil.getLoadUrl());
            String loadUrl = SoFileUtil.getLoadUrl();
            Log.i("brtc_BaiduRtcRoomImp",
                  "loadUrl:" + loadUrl);
            RTCLoadManager.getInstance(rtcCfg.context).loadLibraries(loadUrl,
                    rtcCfg.cpuType, loaderListener);
            return true;
        }
    }

    public RoomHelper() {
        // $ic is read after the static block has run, so the choice between intercepted and normal
        // construction is made once per object, here.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // When the interceptor takes over construction, none of the defaults below are set.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        mediaInfo = "";
        keyFlag = false;
        needsCodecWorkaround = false;
        needsHwWorkaround = false;
        whenFlag = false;
        sepFlag = false;
        endFlag = true;
        // Starts on the backup URL until a caller sets another.
        signalUrl = JANUS_BACKUP_URL;
        reportEnterSuccess = true;
        theFlag = true;
        // Both start true, so the first fixSignalUrl call recomputes bceliveSignal from signalUrl.
        bceliveSignal = true;
        detectBceliveSignal = true;
        // Both states start as "online".
        canState = "online";
        lastState = "online";
        roomMode = Constants.RoomMode.BDRTC_ROOM_NORMAL;
        externalVideoCapture = false;
        yearFlag = false;
        goneFlag = false;
        soFlag = false;
        fastFlag = false;
        maxCount = 100;
        rainIndex = -1;
        agFlag = false;
        hasAudioCapture = false;
        painFlag = false;
        loginPending = false;
        // -1 marks "no publish result yet", which enables the one-time retry.
        videoPublishState = -1;
        audioPublishState = -1;
        // Bound to the main looper, so retries and posted tasks always run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // Built after mainHandler, and each is given this object. The publish handlers post these
        // exact instances, which lets removeCallbacks find them.
        publishVideoRetry = new PublishVideoRetry(this);
        publishAudioRetry = new PublishAudioRetry(this);
    }

    /**
     * Runs inline when already on the main looper thread, otherwise posts. Without a handler it
     * runs on the caller's thread.
     */
    public void runOnMainThread(Runnable run) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048583, this, run) != null) {
            return;
        }
        if (mainHandler != null) {
            // Compares loopers rather than threads; on a thread with no looper, myLooper is null,
            // so the task is posted.
            if (mainHandler.getLooper() == Looper.myLooper()) {
                // Running inline means the task has finished before this method returns; a posted
                // task runs later, after any work already queued on the main looper.
                run.run();
            } else {
                mainHandler.post(run);
            }
        } else {
            run.run();
        }
    }
}
