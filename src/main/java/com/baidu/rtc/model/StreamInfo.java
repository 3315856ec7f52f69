/*
 * One media stream's transport and codec settings. BrtcModel.parseStreamInfo fills it from a JSON
 * description, then buildStreamInfos clones it and assigns SSRCs and mids. buildSdpInfo sets its
 * codecs and m-line index before toJson serializes it.
 */
package com.baidu.rtc.model;

import com.webrtc.Logging;

import org.json.JSONObject;

public class StreamInfo {

    /**
     * Only audio and video get a default codec, opus and h264 respectively; other kinds leave
     * defaultCodec null.
     */
    public StreamInfo(int mediaType) {
        this.mediaType = mediaType;
        if (mediaType == MediaKind.AUDIO) {
            this.defaultCodec = "opus";
        } else if (mediaType == MediaKind.VIDEO) {
            this.defaultCodec = "h264";
        }
    }

    public StreamInfo copy() {
        StreamInfo newStream = new StreamInfo(this.mediaType);
        newStream.ssrc = this.ssrc;
        newStream.payloadType = this.payloadType;
        // The copy's mlineIndex starts at 0 and is set again when the stream list is serialized.
        newStream.mlineIndex = 0;
        newStream.mid = this.mid;
        newStream.dtlsFingerprint = this.dtlsFingerprint;
        newStream.dtlsHashing = this.dtlsHashing;
        newStream.dtlsRole = this.dtlsRole;
        newStream.iceUfrag = this.iceUfrag;
        newStream.icePwd = this.icePwd;
        newStream.defaultCodec = this.defaultCodec;

        newStream.flexfecSsrc = this.flexfecSsrc;
        newStream.flexfecPt = this.flexfecPt;
        newStream.flexfecRate = this.flexfecRate;

        newStream.videoCodec = this.videoCodec;
        newStream.audioCodec = this.audioCodec;

        return newStream;
    }

    /**
     * Every stream writes mid, mindex and type. Audio and video add codec, payload type and SSRC,
     * and video adds FlexFEC fields only for a positive flexfecPt. A data stream therefore writes
     * just the first three.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.putOpt("mid", mid);
            object.putOpt("mindex", mlineIndex);
            object.putOpt("type", mediaTypeName());

            Logging.d(BrtcModel.LOG_TAG, "StreamInfo parse," + mediaTypeName());
            if (mediaType == MediaKind.AUDIO ||
                    mediaType == MediaKind.VIDEO) {
                if (mediaType == MediaKind.AUDIO) {
                    object.putOpt("codec", audioCodec);
                } else if (mediaType == MediaKind.VIDEO) {
                    object.putOpt("codec", videoCodec);
                }

                object.putOpt("pt", payloadType);
                object.putOpt("ssrc", ssrc);

                if (this.mediaType == MediaKind.VIDEO && flexfecPt > 0) {
                    object.putOpt("flexfecSsrc", flexfecSsrc);
                    object.putOpt("flexfecPt", flexfecPt);
                    object.putOpt("flexfecRate", flexfecRate);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Returns "" for MediaKind.NONE or any unknown value.
     */
    public String mediaTypeName() {
        if (mediaType == MediaKind.VIDEO) {
            return "video";
        } else if (mediaType == MediaKind.AUDIO) {
            return "audio";
        } else if (mediaType == MediaKind.DATA) {
            return "data";
        }

        return "";
    }


    public long ssrc;
    public int payloadType;
    public String defaultCodec;
    public String mid;
    public String dtlsRole;
    public String dtlsHashing;
    public String dtlsFingerprint;
    public String iceUfrag;
    public String icePwd;
    public int mediaType;
    public int mlineIndex;

    //flexfec
    public long flexfecSsrc;
    public int flexfecPt;
    public int flexfecRate;

    //codec
    public String videoCodec;
    public String audioCodec;
}
