/*
 * Adapts the lastmile sink callback to a static handler on the controller. Each startLastmile call
 * forwards the owner, mode and level captured at construction together with its own arguments.
 */
package com.baidu.rtc.internal;

import com.baidu.rtc.BaiduRtcInterface;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class LastmileForwarder implements BaiduRtcLastmileImp$LastmileSink {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final BaiduRtcLastmileImp$LastmileController owner;
    public final int mode;
    public final int level;

    /**
     * This constructor has no interceptor check; the final fields are set directly.
     */
    public LastmileForwarder(BaiduRtcLastmileImp$LastmileController owner, int mode, int level) {
        this.owner = owner;
        this.mode = mode;
        this.level = level;
    }

    @Override // com.baidu.rtc.internal.BaiduRtcLastmileImp.LastmileSink
    public final void startLastmile(BaiduRtcInterface baiduRtcEngine, String setting, int totalScoreRank, long time) {
        Interceptable interceptable = $ic;
        // The arguments are boxed into one array so the interceptor receives the mixed object, int
        // and long parameters in a single call.
        if (interceptable != null && interceptable.invokeCommon(1048576, this, new Object[]{baiduRtcEngine, setting, totalScoreRank, time}) != null) {
            return;
        }
        BaiduRtcLastmileImp$LastmileController.handleStartLastmile(this.owner, this.mode, this.level, baiduRtcEngine, setting, totalScoreRank, time);
    }
}
