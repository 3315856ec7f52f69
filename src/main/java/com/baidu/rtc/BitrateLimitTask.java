/*
 * Pushes caller-chosen bitrate and frame-rate limits onto every encoding of one RtpSender. run
 * reads the sender's parameters through up(), rewrites each encoding from the three Integer
 * fields, then hands the parameters back through wa and logs an error if that returns false. The
 * fields are public and are read only when run executes, so values assigned after construction but
 * before execution take effect.
 */
package com.baidu.rtc;

import com.webrtc.Logging;
import com.webrtc.RtpParameters;
import com.webrtc.RtpParameters$Encoding;
import com.webrtc.RtpSender;

import java.util.Iterator;

public class BitrateLimitTask implements Runnable {
    public RtpSender sender;
    public Integer maxBitrate;
    public Integer minBitrate;
    public Integer maxFramerate;
    public RtcPeerConnection peer;


    public BitrateLimitTask(RtcPeerConnection peer, RtpSender sender, Integer maxBitrate, Integer minBitrate, Integer maxFramerate) {
        this.peer = peer;
        this.sender = sender;
        this.maxBitrate = maxBitrate;
        this.minBitrate = minBitrate;
        this.maxFramerate = maxFramerate;
    }

    public void run() {
        // Returns silently when there is no sender, without logging.
        if(this.sender == null) {
            return;
        }

        Logging.d("brtc_peerConnection", "Requested max video bitrate: " + this.maxBitrate);

        if(this.sender == null) {
            Logging.w("brtc_peerConnection", "Sender is not ready.");
        } else {
            RtpParameters parameters = this.sender.up();
            // With an empty encoding list there is nothing to limit, so the parameters are never
            // written back.
            if(parameters.when.size() == 0) {
                Logging.w("brtc_peerConnection", "RtpParameters are not ready.");
            } else {
                Iterator iterator = parameters.when.iterator();

                while(iterator.hasNext()) {
                    RtpParameters$Encoding encoding = (RtpParameters$Encoding)iterator.next();
                    // bitrates are given in kbps, the encoding takes bps
                    encoding.when = this.maxBitrate == null? null : Integer.valueOf(this.maxBitrate.intValue() * 1000);
                    // A null limit sets the field to null rather than keeping its earlier value,
                    // e.g. maxBitrate 800 and minBitrate null give 800000 and null.
                    encoding.sep = this.minBitrate == null?null:Integer.valueOf(this.minBitrate.intValue() * 1000);
                    // Frame rate is overwritten only when it is positive; null, zero or a negative
                    // value leaves the encoding's end value as it was.
                    if(this.maxFramerate != null && this.maxFramerate.longValue() > 0L) {
                        encoding.end = this.maxFramerate;
                    }
                }

                // All encodings go back in this one call after the loop.
                boolean isSuccess = this.sender.wa(parameters);
                if(!isSuccess) {
                    Logging.e("brtc_peerConnection", "RtpSender.setParameters failed.");
                }

                // Logs the requested values even when the call above failed.
                Logging.d("brtc_peerConnection", "Configured max video bitrate to: " + this.minBitrate + " -" + this.maxBitrate);
            }
        }
    }
}
