/*
 * Runnable that finds one RtcPeerConnection by its BigInteger handler in the owner's
 * peer-connection map and turns on stats events of the stored types for it. The overload taking
 * level is used only when hasLevel is true, so level is ignored otherwise. A missing key is logged
 * at debug level with the handler and types, a key mapped to null is logged as a warning, and
 * neither case throws. As in the other tasks, a non-null result from the static $ic hook ends run
 * before any lookup.
 */
package com.baidu.rtc;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.Logging;

import java.math.BigInteger;

/**
 * 在本task中对handler对应的RTCPeerConnection调用 enableStatsEvents
 */
public class EnableStatsTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public PeerConnectionClient owner;
    public StatsEventsType types;
    public boolean hasLevel;
    public int level;
    public BigInteger handler;

    public EnableStatsTask(PeerConnectionClient owner, BigInteger handler, StatsEventsType types, boolean hasLevel,
            int level) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[5];
            context.initArgs = args;
            args[0] = owner;
            args[1] = handler;
            args[2] = types;
            args[3] = hasLevel;
            args[4] = level;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = owner;
        this.handler = handler;
        this.types = types;
        this.hasLevel = hasLevel;
        this.level = level;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // containsKey is checked before get so that a handler absent from the map can be told
        // apart from one present but mapped to null: the first reaches the debug log below, the
        // second the warning.
        if (PeerConnectionClient.getPeerConnections(this.owner).containsKey(this.handler)) {
            RtcPeerConnection connection =
                    (RtcPeerConnection) PeerConnectionClient.getPeerConnections(this.owner).get(this.handler);
            if (connection == null) {
                Logging.w("brtc_peerConnection", "enableStatsEvents connection is null!");
            } else {
                if (this.hasLevel) {
                    connection.enableStatsEvents(this.level, this.types);
                } else {
                    connection.enableStatsEvents(this.types);
                }

            }
        } else {
            Logging.d("brtc_peerConnection", "enableStatsEvents " + "not found connection, handler:" +
                    this.handler + ",types:" + this.types);
        }
    }
}
