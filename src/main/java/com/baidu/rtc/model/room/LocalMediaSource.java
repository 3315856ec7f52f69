/*
 * Mutable public holder. The extension lists are final references created empty, so callers clear
 * and refill them rather than replace them.
 */
package com.baidu.rtc.model.room;

import java.util.ArrayList;

/**
 * The session's SDP state: the local and remote descriptions (as the stream-info JSON the peer
 * connection gives), the RTP header extensions read from the local one and the server's session
 * data.
 */
public class LocalMediaSource {
    public String localSdp;
    public String remoteSdp;
    /**
     * Typed Object, so readers must cast it to whatever was stored.
     */
    public Object sessionData;
    public Object sessionExtra;
    public final ArrayList<ExtensionInfo> audioExtensions = new ArrayList<>();
    public final ArrayList<ExtensionInfo> videoExtensions = new ArrayList<>();
}
