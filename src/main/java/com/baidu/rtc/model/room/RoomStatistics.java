/*
 * Keeps one room session's timing, identity and error state, and turns it into reports and
 * callbacks. The report methods build a JSON envelope of env, appId, an optional roomId,
 * timestamp, userId and message, and pass its string to RtcLogReport with a ReportType. The
 * callback methods push stats and errors to an IRtcEventHandler. resetTimers sets startTime, from
 * which reportRenderSteps measures every step. setRoomInfo and setLocalUid set the uids that
 * reportEngineStats uses to split stats, and dispatchError and notifyError record the
 * lastErrorType that canReconnect checks. Every method first offers the call to the static $ic
 * hook and skips its own body when the hook returns a non-null result.
 */
package com.baidu.rtc.model.room;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.rtc.IRtcEventHandler;
import com.baidu.rtc.RtcParameterSettings;
import com.baidu.rtc.RtcParameterSettings$RtcSignalChannelMode;
import com.baidu.rtc.base.util.AppContextHolder;
import com.baidu.rtc.base.util.MessageDecompressor;
import com.baidu.rtc.config.Constraints;
import com.baidu.rtc.logreport.HUDStatistics;
import com.baidu.rtc.logreport.HUDStatistics$RtcRenderStep;
import com.baidu.rtc.logreport.LogReporter2;
import com.baidu.rtc.logreport.LogSink;
import com.baidu.rtc.logreport.QualityEventType;
import com.baidu.rtc.logreport.RtcLogReport;
import com.baidu.rtc.model.Constants$RtcRoomAudioLevel;
import com.baidu.rtc.model.RateLimiter;
import com.baidu.rtc.ndk.NdkQTransport;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.Logging;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomStatistics {

    /**
     * Static hook checked at the top of every method and the constructor; while it is null, each
     * runs its own body.
     */
    public static Interceptable $ic;

    public transient FieldHolder $fh;

    public static final int DEFAULT_MAX_COUNT = 50;
    public static final int DELAY_MS = 0x7D0;
    /**
     * Used as the starting value of lastErrorCode.
     */
    public static final int INVALID_VALUE = -0x01;
    public static final int MINUTE_MS = 0xEA60;
    public static final int MODE_NONE = 0x00;
    public static final int MODE_ONE = 0x01;
    public static final int MODE_TWO = 0x02;
    public static final int PERIOD_MS = 0x1388;
    /**
     * REPORT_INTERVAL_MS, STAT_INTERVAL_MS and TIMEOUT_MS all alias PERIOD_MS, so changing
     * PERIOD_MS changes all four.
     */
    public static final int REPORT_INTERVAL_MS = PERIOD_MS;
    public static final int STAT_INTERVAL_MS = PERIOD_MS;
    public static final int TIMEOUT_MS = PERIOD_MS;

    public LogSink logSink;
    public boolean started;
    public boolean enabled;
    public boolean paused;

    /**
     * Epoch ms set by resetTimers; reportRenderSteps measures each step from it, and
     * reportDeviceInfo sends it as its timestamp.
     */
    public long startTime;
    /**
     * Step timestamps in epoch ms; resetTimers sets all of them back to 0, and reportRenderSteps
     * reports each one minus startTime.
     */
    public long sdkDoneTime;
    public long setupTime;
    public long joinTime;
    public long userJoinedTime;
    public long signalTime;
    public long remoteDescTime;
    public long subscribeTime;
    public long remoteSetTime;
    public long localDescTime;
    /**
     * Set by reportLoginSuccess after the success callback.
     */
    public long loginSuccessTime;
    /**
     * Equals startTime after every resetTimers call.
     */
    public long lastResetTime;

    public int firstFrameCount;
    public int errorCount;
    /**
     * Starts at 10; canReconnect refuses only when it equals 1.
     */
    public int connState;
    /**
     * Uid from setRoomInfo; reportEngineStats delivers this uid's entry on its own with the flag
     * true.
     */
    public BigInteger lastUid;
    /**
     * Uid from setLocalUid; reportEngineStats skips its entry, and reportFirstFrame passes it with
     * a bad first-frame event.
     */
    public BigInteger localUid;
    /**
     * Set by dispatchError and notifyError; the values 7 and 8 make canReconnect return false.
     */
    public int lastErrorType;//最后一次错误信息
    public int lastErrorCode;
    public int sentCount;
    public int retryCount;
    public RateLimiter sendLimiter;
    public RateLimiter recvWindow;
    /**
     * 0 means no room yet; reportRoomEvent drops events while it is 0, reportLoginEvent adds the
     * key only when it is positive, and the device-info and first-frame reports add it whenever it
     * is nonzero.
     */
    public long roomId;
    public boolean active;
    /**
     * While true, login, first-frame and room-event reports are dropped and canReconnect returns
     * false.
     */
    public boolean destroyed;


    public RoomStatistics() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 of the flag means the hook ran the initialisation body itself, so the defaults
            // below are not applied here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        enabled = true;
        paused = false;

        startTime = 0;
        sdkDoneTime = 0;
        setupTime = 0;
        joinTime = 0;
        userJoinedTime = 0;
        signalTime = 0;
        remoteDescTime = 0;
        subscribeTime = 0;
        remoteSetTime = 0;
        localDescTime = 0;
        loginSuccessTime = 0;
        lastResetTime = 0;

        firstFrameCount = 0;
        errorCount = 0;
        // Any value other than 1 lets canReconnect pass this check.
        connState = 10;
        lastUid = BigInteger.ZERO;
        localUid = BigInteger.ZERO;
        lastErrorType = 0;
        // Starts as INVALID_VALUE (-1) rather than 0.
        lastErrorCode = INVALID_VALUE;
        sentCount = 0;
        retryCount = 0;
        sendLimiter = new RateLimiter(30, 10);
        recvWindow = new RateLimiter(30, 10);
        roomId = 0;
        active = true;
        destroyed = false;
    }


    /**
     * 发送通话过程消息，例如用户登陆等
     *
     * @param s
     * @param config
     * @param room
     */
    public void reportLoginEvent(String s, RoomConfig config, BaiduRtcRoomImp room) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(1048578, this, s, config, room) != null) {
            return;
        }
        // After destroy, nothing is built or sent.
        if (destroyed) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject sli = new JSONObject();
            JSONObject msg = new JSONObject();
            // feedId is always 0 for login events, while reportFirstFrame uses the login id.
            sli.put("feedId", 0);
            JSONObject loginEvent = new JSONObject();
            loginEvent.put("type", s);
            sli.put("loginEvent", loginEvent);
            msg.put("sli", sli);
            // A null room or config throws NullPointerException here, which the JSONException
            // catch does not handle.
            data.put("env", room.env);
            data.put("appId", config.appId);
            if (roomId > 0) {
                data.put("roomId", roomId);
            }
            //上报时间戳使用当前时间戳
            data.put("timestamp", System.currentTimeMillis());
            data.put("userId", config.userId);
            data.put("message", msg);
            // Only this report sets a version field.
            data.put("version", "v1");
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still reported below.
            Logging.e("brtc_Statistics", "Caught error on reportDeviceInfo: " + e);
        }
        // Login events share TYPE_LOGIN_EVENT with first-frame reports.
        RtcLogReport.getInstance().report(data.toString(), ReportType.TYPE_LOGIN_EVENT);
    }


    /**
     * 回报引擎统计数据
     *
     * @param engineStats
     * @param eventHandler
     */
    public void reportEngineStats(ConcurrentHashMap<BigInteger, HUDStatistics> engineStats, IRtcEventHandler eventHandler) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048587, this, engineStats, eventHandler) != null) {
            return;
        }
        // Collects every remote entry except lastUid's, which is delivered on its own.
        ArrayList<HUDStatistics> statsList = new ArrayList<>();
        for (Map.Entry<BigInteger, HUDStatistics> entry : engineStats.entrySet()) {
            if (engineStats.containsKey(entry.getKey())
                    && entry.getKey().longValue() != localUid.longValue()) {
                // Example: with keys 1 (local), 2 (lastUid) and 3, entry 2 goes out alone with
                // true and entry 3 in the batch with false.
                if (entry.getKey().longValue() == lastUid.longValue()) {
                    eventHandler.onEngineStatisticsInfo(true,
                            Arrays.asList(entry.getValue()));
                } else {
                    statsList.add(entry.getValue());
                }
            }
        }
        // The batch call is always made, with an empty list when no other remote entries exist.
        eventHandler.onEngineStatisticsInfo(false, statsList);
    }

    /**
     * 回报渲染步骤信息
     *
     * @param stats        统计值
     * @param eventHandler eventHandler
     */
    public void reportRenderSteps(HUDStatistics stats, IRtcEventHandler eventHandler) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048582, this, stats, eventHandler) != null) {
            return;
        }
        // A null stats object produces no callback at all.
        if (stats != null) {
            // Each step's delta is its timestamp minus startTime; with startTime 1000 and
            // sdkDoneTime 1350 the SDK step gets 350.
            stats.setDeltaStateMs(HUDStatistics$RtcRenderStep.RTC_RENDER_STEP_SDK.ordinal(), 0,
                    (long) sdkDoneTime - (long) startTime);
            stats.setDeltaStateMs(HUDStatistics$RtcRenderStep.RTC_RENDER_STEP_SETUPD.ordinal(), 0,
                    (long) setupTime - (long) startTime);
            // The websocket-opened step is taken from remoteDescTime.
            stats.setDeltaStateMs(
                    HUDStatistics$RtcRenderStep.RTC_RENDER_STEP_WEBSOCKET_OPENED.ordinal(), 0,
                    (long) remoteDescTime - (long) startTime);
            stats.setDeltaStateMs(HUDStatistics$RtcRenderStep.RTC_RENDER_STEP_USER_JOINED.ordinal(), 0,
                    (long) userJoinedTime - (long) startTime);

            stats.setDeltaStateMs(HUDStatistics$RtcRenderStep.RTC_RENDER_STEP_SUBSCRIBE.ordinal(), 0,
                    (long) subscribeTime - (long) startTime);
            stats.setDeltaStateMs(
                    HUDStatistics$RtcRenderStep.RTC_RENDER_STEP_SET_REMOTE_DESCRIPTION.ordinal(), 0,
                    (long) remoteSetTime - (long) startTime);

            stats.setDeltaStateMs(
                    HUDStatistics$RtcRenderStep.RTC_RENDER_STEP_SET_LOCAL_DESCRIPTION.ordinal(), 0,
                    (long) localDescTime - (long) startTime);
            // The final step uses the current time, so it is the time elapsed from startTime to
            // this call.
            stats.setDeltaStateMs(HUDStatistics$RtcRenderStep.RTC_RENDER_STEP_RWEBRTCUP.ordinal(), 0,
                    (long) (System.currentTimeMillis() - startTime));

            // The same stats object is delivered alone with the flag true.
            eventHandler.onEngineStatisticsInfo(true,
                    Arrays.asList(stats));
        }
    }


    /**
     * 重置计时
     */
    public void resetTimers() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Becomes the new base for every delta in reportRenderSteps.
        startTime = System.currentTimeMillis();

        // Clears every step time so that stale values from a previous session are not reported.
        sdkDoneTime = 0;
        setupTime = 0;
        joinTime = 0;
        userJoinedTime = 0;
        signalTime = 0;
        remoteDescTime = 0;
        subscribeTime = 0;
        remoteSetTime = 0;
        localDescTime = 0;
        loginSuccessTime = 0;
        lastResetTime = startTime;
    }


    /**
     * 设置房间信息
     *
     * @param uid
     * @param rid
     */
    public void setRoomInfo(BigInteger uid, long rid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLJ(1048586, this, uid, rid) != null) {
            return;
        }
        // Both fields are stored before longValue runs, so a null uid is stored and then throws.
        lastUid = uid;
        roomId = rid;
        // Both log reporters receive the uid as a long, keeping only its low 64 bits.
        LogReporter2.setUid(uid.longValue());
        com.baidu.rtc.logreport.LogReporter.getInstance().setUserId(uid.longValue());
    }

    /**
     * 设置自己的id
     *
     * @param uid id
     */
    public void setLocalUid(BigInteger uid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048585, this, uid) != null) {
            return;
        }
        localUid = uid;
        // The log reporter receives only the low 64 bits of the uid.
        LogReporter2.setLocalUid(uid.longValue());
    }

    /**
     * 回报设备信息
     *
     * @param config
     * @param stats
     * @param room
     */
    public void reportDeviceInfo(RoomConfig config, HUDStatistics stats, BaiduRtcRoomImp room) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(1048583, this, config, stats, room) != null) {
            return;
        }
        // A null config or stats returns silently; room is not checked and throws below if null.
        if (config == null || stats == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject dev = new JSONObject();
            dev.put("sdkVersion", Constraints.sdkVersion());
            dev.put("networkType", RtcLogReport.getNetworkType(AppContextHolder.getInstance().getContext()));
            dev.put("device", RtcLogReport.getDeviceModel());
            dev.put("soc", MessageDecompressor.getSocName());
            dev.put("osVer", Build.VERSION.RELEASE);
            // The client and server IPs are added only when non-empty, so the keys may be missing.
            if (!TextUtils.isEmpty(stats.mClientIp)) {
                dev.put("clientIp", stats.mClientIp);
            }
            if (!TextUtils.isEmpty(stats.mRemoteIp)) {
                dev.put("serverIp", stats.mRemoteIp);
            }

            JSONObject msg = new JSONObject();
            msg.put("deviceInfo", dev);
            data.put("env", room.env);
            data.put("appId", config.appId);
            // roomId is added whenever it is nonzero.
            if (roomId != 0) {
                data.put("roomId", roomId);
            }
            // The timestamp is startTime, the last reset, not the send time, and it is 0 if
            // resetTimers has never run.
            data.put("timestamp", startTime);
            data.put("userId", config.userId);
            data.put("message", msg);
        } catch (JSONException e) {
            Logging.e("brtc_Statistics", "Caught error on reportDeviceInfo: " + e);
        }
        RtcLogReport.getInstance().report(data.toString(), ReportType.TYPE_DEVICE_INFO);
    }

    /**
     * 回调错误信息，类型500时按错误码给出提示
     *
     * @param type         错误类型
     * @param code         错误码
     * @param msg          错误信息
     * @param eventHandler eventHandler
     */
    public void dispatchError(int type, int code, String msg, IRtcEventHandler eventHandler) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(1048577, this, new Object[]{type, code, msg, eventHandler}) != null) {
            return;
        }
        // Only the type is recorded; lastErrorCode is left as it is.
        lastErrorType = type;
        // For type 500, codes 400, 401 and 403 replace the message with fixed text, and the
        // original message and code go in the bundle.
        if (type == 500) {
            String errMsg = msg;
            switch (code) {
                case 400:
                    errMsg = "invalid params!";
                    break;
                case 401:
                    errMsg = "invalid token!";
                    break;
                case 403:
                    errMsg = "APP maybe no money!";
                    break;
            }
            // Example: type 500, code 401, msg "x" gives onError(500, "invalid token!", {code 401,
            // msg "x"}).
            eventHandler.onError(type, errMsg, buildErrorBundle(code, msg));
        } else {
            // Other types pass the message through with no bundle.
            eventHandler.onError(type, msg, null);
        }
    }

    /**
     * 首帧上报
     *
     * @param loginId   feedId
     * @param costMs    首帧耗时ms
     * @param config
     * @param room
     */
    public void reportFirstFrame(long loginId, long costMs, RoomConfig config, BaiduRtcRoomImp room) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(1048581, this, new Object[]{loginId, costMs, config, room}) != null) {
            return;
        }
        if (destroyed) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject sli = new JSONObject();
            JSONObject msg = new JSONObject();
            JSONObject ffdelay = new JSONObject();
            // Unlike login events, feedId carries the caller's login id.
            sli.put("feedId", loginId);
            ffdelay.put("duration", costMs);
            sli.put("ffDelay", ffdelay);
            msg.put("sli", sli);
            data.put("env", room.env);
            data.put("appId", config.appId);
            if (roomId != 0) {
                data.put("roomId", roomId);
            }
            data.put("timestamp", System.currentTimeMillis());
            data.put("userId", config.userId);
            data.put("message", msg);
        } catch (JSONException e) {
            Logging.e("brtc_Statistics", "Caught error on reportDeviceInfo: " + e);
        }

        // Sent under the same type as login events.
        RtcLogReport.getInstance().report(data.toString(), ReportType.TYPE_LOGIN_EVENT);
        // A quality event follows only when room.firstFrameFlag is set and the cost is above 3000
        // ms; 3000 is not reported, 3001 is.
        if (room.firstFrameFlag && costMs > 3000) {
            // The login id is wrapped as a BigInteger to match the uid parameters.
            com.baidu.rtc.logreport.LogReporter.getInstance().reportEvent(QualityEventType.BAD_FIRST_FRAME_TIME,
                    costMs, localUid, BigInteger.valueOf(loginId));
        }
    }


    /**
     * 用于回报房间事件
     *
     * @param s      房间消息
     * @param config
     * @param room
     */
    public void reportRoomEvent(String s, RoomConfig config, BaiduRtcRoomImp room) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(1048584, this, s, config, room) != null) {
            return;
        }
        // The event goes ahead if either the enabled or the forced flag is set.
        if (!room.eventReportEnabled && !room.eventReportForced) {
            return;
        }
        if (destroyed) {
            return;
        }
        // Without a room id the event is logged and dropped, not queued.
        if (roomId == 0) {
            Logging.d("brtc_Statistics", "reportRoomEventInfo drop, event:" + s);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject evt = new JSONObject();
            evt.put("userName", config.userName);
            evt.put("eventDescription", s);

            JSONObject msg = new JSONObject();
            msg.put("roomEvent", evt);
            data.put("env", room.env);
            data.put("appId", config.appId);
            // roomId is always present here because zero was rejected above.
            data.put("roomId", roomId);

            //上报时间戳使用当前时间戳
            data.put("timestamp", System.currentTimeMillis());
            data.put("userId", config.userId);
            data.put("message", msg);
        } catch (JSONException e) {
            Logging.e("brtc_Statistics", "Caught error on reportRoomEventInfo: " + e);
        }

        RtcLogReport.getInstance().report(data.toString(), ReportType.TYPE_ROOM_EVENT);
    }

    /**
     * 回调login成功结果
     *
     * @param astId login成功返回的id
     * @param rId   房间id
     */
    public void reportLoginSuccess(long astId, long rId, IRtcEventHandler eventHandler) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(1048580, this, new Object[]{astId, rId, eventHandler}) != null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Login cost is measured from setupTime and cast to int; if setupTime is still 0 the
        // difference is the whole epoch time and the cast wraps it.
        int cost = (int) (now - setupTime);
        eventHandler.onLoginSuccess(astId, rId, cost);
        // Recorded after the callback returns.
        loginSuccessTime = now;
    }

    public void notifyError(int type, int code, String msg, IRtcEventHandler eventHandler) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(1048579, this, new Object[]{type, code, msg, eventHandler}) != null) {
            return;
        }
        // A null handler skips only the callback; lastErrorType is still updated below.
        if (eventHandler != null) {
            Bundle bundle = buildErrorBundle(code, msg);
            // Unlike dispatchError, the bundle also carries the room id.
            bundle.putLong("room_id", roomId);
            eventHandler.onError(type, msg, bundle);
        }
        // For type 502, code 3001 is stored as 7 and code 3000 as 8, the two values canReconnect
        // treats as room disband and user kicked.
        if (type == 502) {
            if (code == 3001) {
                lastErrorType = 7;
            } else if (code == 3000) {
                lastErrorType = 8;
            } else {
                lastErrorType = type;
            }
        } else {
            lastErrorType = type;
        }
        Logging.d("brtc_BaiduRtcRoomImp", "onError type:" + type + ",code:" + code + ", msg:" + msg + ",lastError:" + lastErrorType);
    }

    public static Bundle buildErrorBundle(int code, String msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeIL(65538, null, code, msg);
            if (result != null) {
                return (Bundle) result.objValue;
            }
        }
        // The bundle uses the keys "code" and "msg", which dispatchError and notifyError rely on.
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("msg", msg);
        return bundle;
    }

    public static boolean checkParams(RoomConfig config, RtcParameterSettings settings, IRtcEventHandler eventHandler) throws RuntimeException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLLL(65539, null, config, settings, eventHandler);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // A missing handler throws, because no error could be delivered through it.
        if (eventHandler == null) {
            throw new RuntimeException("rtcEventHandler is NULL. " +
                    " setBaiduRtcEventHandler() !");
        }
        // Checks run in this order; the first failure is sent as onError(500, ...) and returns
        // false, and a null config or settings throws.
        if (config.userId == 0) {
            eventHandler.onError(500, "Param Error userId cann't be zero", null);
            return false;
        }
        if (TextUtils.isEmpty(config.appId)) {
            eventHandler.onError(500, "Param appid is empty", null);
            return false;
        }
        if (TextUtils.isEmpty(config.token)) {
            eventHandler.onError(500, "Param token is empty", null);
            return false;
        }
        if (TextUtils.isEmpty(config.roomName)) {
            eventHandler.onError(500, "Param roomName is empty", null);
            return false;
        }
        //signal channel 模式增加quic和kcp 判定
        if (settings.signalChannelMode == RtcParameterSettings$RtcSignalChannelMode.RTC_SIGNAL_CHANNEL_MODE_QUIC &&
                !NdkQTransport.isEnable()) {
            eventHandler.onError(500, "RTC_SIGNAL_CHANNEL_MODE_QUIC, but sdk not quic module! ", null);
            return false;
        }
        // UDP mode also requires enablePruneSignal to be true.
        if (settings.signalChannelMode == RtcParameterSettings$RtcSignalChannelMode.RTC_SIGNAL_CHANNEL_MODE_UDP) {
            if (!settings.enablePruneSignal) {
                eventHandler.onError(500, "RTC_SIGNAL_CHANNEL_MODE_KCP, but params.enablePruneSignal = false", null);
                return false;
            }
        }
        return true;
    }

    /**
     * 是否可以重连
     *
     * @return
     */
    public boolean canReconnect() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048588, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Checks run in order: destroyed, logout (connState 1), room disband (7), user kicked (8);
        // anything else allows a reconnect.
        if (destroyed) {
            Logging.d("brtc_BaiduRtcRoomImp", "reConnectInternal recv Destroy!");
            return false;
        }
        if (connState == 1) {
            Logging.d("brtc_BaiduRtcRoomImp", "reConnectInternal recv user logout!");
            return false;
        }
        if (lastErrorType == 7) {
            Logging.d("brtc_BaiduRtcRoomImp", "reConnectInternal recv room disband!");
            return false;
        } else if (lastErrorType == 8) {
            Logging.d("brtc_BaiduRtcRoomImp", "reConnectInternal recv user kicked !");
            return false;
        }
        return true;
    }


    public static Constants$RtcRoomAudioLevel[] buildAudioLevels(ConcurrentHashMap<BigInteger, UserAudioInfo> audioStates) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65540, null, audioStates);
            if (result != null) {
                return (Constants$RtcRoomAudioLevel[]) result.objValue;
            }
        }

        // The first pass counts the entries that qualify, so the array can be sized exactly.
        int activeCount = 0;
        for (BigInteger uid : audioStates.keySet()) {
            UserAudioInfo state = audioStates.get(uid);
            // An entry qualifies only when it is non-null, its volume is not -1 and it is
            // speaking; example: three users, one at volume -1 and one silent, give an array of
            // length 1.
            if (state != null && state.volume != -1 && state.isSpeaking) {
                activeCount++;
            }
        }

        Constants$RtcRoomAudioLevel[] levels = new Constants$RtcRoomAudioLevel[activeCount];
        int i = 0;
        for (BigInteger uid : audioStates.keySet()) {
            UserAudioInfo state = audioStates.get(uid);
            if (state != null && state.volume != -1 && state.isSpeaking) {
                // If more entries qualify on the second pass than the first, the extras are
                // dropped; if fewer qualify, the trailing slots stay null.
                if (i >= levels.length) {
                    break;
                }
                Constants$RtcRoomAudioLevel audioLevel = new Constants$RtcRoomAudioLevel();
                levels[i++] = audioLevel;
                audioLevel.userId = state.uid;
                audioLevel.volumeLevel = state.volume;
                audioLevel.nicName = state.nickName;
            }
        }

        return levels;
    }

    /**
     * 将数值按区间映射为错误码
     *
     * @param errCode
     * @return
     */
    public static int toErrorCode(int errCode) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(65537, null, errCode);
            if (result != null) {
                return result.intValue;
            }
        }
        // Maps the value into ten bands by upper bound (10, 15, 25, 40, 60, 90, 120, 180, 250): 30
        // gives 2103, 250 gives 2109, and any negative value gives 2100.
        int brtcErrCode = 0;
        if (errCode < 10) {
            brtcErrCode = 2100;
        } else if (errCode < 15) {
            brtcErrCode = 2101;
        } else if (errCode < 25) {
            brtcErrCode = 2102;
        } else if (errCode < 40) {
            brtcErrCode = 2103;
        } else if (errCode < 60) {
            brtcErrCode = 2104;
        } else if (errCode < 90) {
            brtcErrCode = 2105;
        } else if (errCode < 120) {
            brtcErrCode = 2106;
        } else if (errCode < 180) {
            brtcErrCode = 2107;
        } else if (errCode < 250) {
            brtcErrCode = 2108;
        } else {
            brtcErrCode = 2109;
        }
        return brtcErrCode;
    }
}
