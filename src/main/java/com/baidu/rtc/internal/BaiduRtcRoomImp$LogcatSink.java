/*
 * Logger sink that writes each message to the Android log under the tag brtc_Log, prefixed with
 * its level, and adds a second line with the throwable's string form when one is given.
 */
package com.baidu.rtc.internal;

import android.util.Log;

import com.baidu.rtc.base.log.Logger$LogLevel;
import com.baidu.rtc.base.log.Logger$LoggerSink;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class BaiduRtcRoomImp$LogcatSink implements Logger$LoggerSink {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public BaiduRtcRoomImp$LogcatSink() {
        // Titan hotfix hook: an installed patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }

    @Override // com.baidu.rtc.base.log.Logger.LoggerSink
    public void onMessage(Logger$LogLevel level, String message, Throwable e) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(1048576, this, level, message, e) != null) {
            return;
        }
        // Every level, errors included, is written with Log.d, so logcat priority filtering cannot
        // separate them; the level appears only inside the message text.
        Log.d("brtc_Log", "level:" + level + ", " + message);
        // A null throwable produces only the one line above.
        if (e != null) {
            Log.d("brtc_Log", "throwable:" + e);
        }
    }
}
