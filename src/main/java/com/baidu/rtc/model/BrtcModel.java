/*
 * Turns a RoomConfig and the session's local and remote stream descriptions into the data the
 * signalling server needs to join a room, and turns server JSON back into feeds, participants and
 * streams. The descriptions kept in sessionState are JSON strings with prefixed keys such as
 * audio_mid, which parseStreamInfo reads. A caller stores localSdp and/or remoteSdp, checks
 * canJoinRoom, then calls buildJoinTransaction. That builds the publisher entry through
 * parseRtpExtensions and buildLocalSdpInfo, and the subscriber entry through buildStreamInfos and
 * buildSdpInfo. resetSession clears the shared session state, and startKeepTimer and stopKeepTimer
 * run a periodic task on a KeepAliveTimer.
 */
package com.baidu.rtc.model;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.rtc.JanusTransaction;
import com.baidu.rtc.base.util.UrlUtil;
import com.baidu.rtc.logreport.LogReporter;
import com.baidu.rtc.model.room.ExtensionInfo;
import com.baidu.rtc.model.room.LocalMediaSource;
import com.baidu.rtc.model.room.ProtocolUtil;
import com.baidu.rtc.model.room.RoomConfig;
import com.webrtc.Logging;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrtcModel {
    public static final String LOG_TAG = "brtc_model";

    public static final String MID_EXT_URI = "urn:ietf:params:rtp-hdrext:sdes:mid";
    public static final String AUDIO_LEVEL_EXT_URI = "urn:ietf:params:rtp-hdrext:ssrc-audio-level";
    public static final String TRANSPORT_WIDE_CC_EXT_URI = "http://www.ietf.org/id/draft-holmer-rmcat-transport-wide-cc-extensions-01";

    /**
     * The RoomConfig is kept by reference, so later changes to it (role, roomState, switching
     * flag, codecs) are seen by every builder method without rebuilding this model.
     */
    public BrtcModel(RoomConfig config) {
        this.config = null;
        this.keepAliveTimer = null;
        this.sessionState = new LocalMediaSource();
        this.config = config;
        this.keepAliveTimer = new KeepAliveTimer();
    }

    /**
     * Delegates to KeepAliveTimer.start, which replaces any running task. The first run comes
     * after per_ms / 3 and then repeats every per_ms, so 9000 gives runs at 3000, 12000, 21000 ms.
     */
    public void startKeepTimer(Runnable task, int per_ms) {
        if (this.keepAliveTimer != null) {
            this.keepAliveTimer.start(task, per_ms);
            Logging.d(LOG_TAG, "startKeepTimer, per:" + per_ms);
        }
    }

    public void stopKeepTimer() {
        if (this.keepAliveTimer != null) {
            this.keepAliveTimer.stop();
            Logging.d(LOG_TAG, "stopKeepTimer");
        }
    }

    /**
     * Without a role switch, roomState must be 1; during a switch it must be 3. The stored
     * descriptions then decide. Publish-only, or switching into role 1, needs only a local
     * description. Role 1 otherwise needs both descriptions, and role 2 needs only the remote one.
     * Any other combination returns false.
     */
    public boolean canJoinRoom() {
        if (this.config.roomState != 1 &&
                !this.config.isSwitchingRole) {
            Logging.d(LOG_TAG, "brtcJoinRoomV4, state invalid, " + this.config.roomState);
            return false;
        }

        //切换角色中时, 状态必须为 3
        if (this.config.roomState != 3 &&
                this.config.isSwitchingRole) {
            Logging.d(LOG_TAG, "brtcJoinRoomV4, switchRoleIng state invalid, " + this.config.roomState);
            return false;
        }

        if (this.config.publishOnly && !TextUtils.isEmpty(this.sessionState.localSdp)) {
            return true;
        } else if (this.config.isSwitchingRole && this.config.role == 1
                && !TextUtils.isEmpty(this.sessionState.localSdp)) {
            return true;
        } else if (this.config.role == 1 &&
                !TextUtils.isEmpty(this.sessionState.localSdp) && !TextUtils.isEmpty(this.sessionState.remoteSdp)) {
            return true;
        } else if (this.config.role == 2 &&
                !TextUtils.isEmpty(this.sessionState.remoteSdp)) {
            return true;
        }

        return false;
    }

    /**
     * The extension lists are emptied in place rather than replaced, so code holding them sees
     * them empty. Every true branch of canJoinRoom needs a non-empty description, so after this it
     * returns false until new ones are stored.
     */
    public void resetSession() {
        this.sessionState.audioExtensions.clear();
        this.sessionState.videoExtensions.clear();

        this.sessionState.sessionData = null;
        this.sessionState.sessionExtra = null;
        this.sessionState.localSdp = null;
        this.sessionState.remoteSdp = null;
    }

    /**
     * nextInt(1000000000) yields 0 to 999999999, so the result lies in 1000000000 to 1999999999.
     * That stays positive and below Integer.MAX_VALUE (2147483647). A new Random is created on
     * each call.
     */
    public static int generateSsrc() {
        Random rand = new Random();
        return 1000000000 + rand.nextInt(1000000000);
    }

    /**
     * The opt getters give 0 for a missing id and "" for a missing display or attribute, so absent
     * keys never throw here.
     */
    public static Constants.RtcRoomUserInfo parseUserInfo(JSONObject obj) {
        Constants.RtcRoomUserInfo info = new Constants.RtcRoomUserInfo();
        info.userId = obj.optLong("id");
        info.userName = obj.optString("display");
        info.attribute = obj.optString("attribute");
        return info;
    }

    /**
     * roomName, userId and token are URL-encoded; appId is appended as it is. The call
     * also sets the log reporter's user id as a side effect.
     */
    public String buildJoinUrl(String url, boolean compulsive) {
        // With base B, appId A, roomName R, userId 7 and token T, this gives
        // B?appid=A&roomname=R&uid=7&token=T before any flags are added.
        String joinUrl = url + "?appid=" + this.config.appId + "&roomname=" + UrlUtil.encode(this.config.roomName)
                + "&uid=" + UrlUtil.encode(String.valueOf(this.config.userId))
                + "&token=" + UrlUtil.encode(String.valueOf(this.config.token));
        // Optional flags are appended in a fixed order: enable_multistream, compulsive, largeroom,
        // enablePruneSignal, shortlived.
        if (this.config.enableMultistream) {
            joinUrl = joinUrl + "&enable_multistream=true";
        }
        LogReporter.getInstance().setUserId(this.config.userId);
        if (compulsive) {
            joinUrl = joinUrl + "&compulsive=true";
        }
        if (this.config.roomMode == Constants.RoomMode.BDRTC_ROOM_BIG_ROOM) {
            joinUrl = joinUrl + "&largeroom=true";
        }
        if (this.config.enablePruneSignal) {
            joinUrl = joinUrl + "&enablePruneSignal=true";
        }
        // A positive kcpConv is the same condition that makes buildJoinTransaction add
        // kcpDatachannel and kcpConv to each participant entry.
        return this.config.kcpConv > 0 ? joinUrl + "&shortlived=true" : joinUrl;
    }

    /**
     * Returns false only when obj is null. A parse failure, such as a feed_id that is not a
     * decimal integer (BigInteger throws), is logged. In that case true is still returned, with
     * the fields set before the failure kept and the rest left unchanged.
     */
    public static boolean fillFeedInfo(FeedInfo info, JSONObject obj) {
        if (obj == null) {
            return false;
        }

        try {
            info.mid = obj.optString("mid");
            info.type = obj.optString("type");
            info.active = obj.optBoolean("active");
            info.ready = obj.optBoolean("ready");
            info.description = obj.optString("description");
            // optString returns "" for a missing key, so an absent or empty description falls back
            // to feed_stream_description.
            if (info.description.length() == 0) {
                info.description = obj.optString("feed_stream_description");
            }

            String feedId = obj.optString("feed_id");
            // An empty or missing feed_id leaves info.feedId as it was, instead of failing in
            // BigInteger.
            if (!TextUtils.isEmpty(feedId)) {
                info.feedId = new BigInteger(feedId);
            }
            info.feedMid = obj.optString("feed_mid");
            info.feedDisplay = obj.optString("feed_display");
        } catch (Exception e) {
            Logging.e(LOG_TAG, "StreamInfo, parse:" + obj + ", error:" + e.getMessage());
        }

        return true;
    }

    /**
     * Keeps the first occurrence of each feed_id in array order, comparing BigInteger values, so
     * ids "5", "7", "5" give [5, 7]. There is no try block here, so a missing object or a
     * non-numeric feed_id throws out to the caller.
     */
    public static ArrayList<BigInteger> parseFeedIds(JSONArray array) {
        ArrayList<BigInteger> ids = new ArrayList<>();

        for (int i = 0; i < array.length(); ++i) {
            JSONObject info = array.optJSONObject(i);
            BigInteger feedId = new BigInteger(info.optString("feed_id"));
            if (!ids.contains(feedId)) {
                ids.add(feedId);
            }
        }

        return ids;
    }

    /**
     * Sends a blocking POST with body {"appId":…,"roomName":…,"uId":…} and 10 second connect and
     * read timeouts. On Android it must not run on the main thread. Any failure is printed and
     * leaves the returned RoomInfo with its default fields.
     */
    public static Constants.RoomInfo fetchRoomInfo(String appId, String roomName, String userId,
                                                   String serverUrl) {

        Constants.RoomInfo info = new Constants.RoomInfo();

        try {
            final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RequestInterceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            // JSONObject.quote escapes quotes and control characters in each value, so the
            // hand-built body stays valid JSON.
            String json = "{\"appId\":" + JSONObject.quote(appId) + ",\"roomName\":" + JSONObject.quote(roomName)
                    + ",\"uId\":" + JSONObject.quote(userId) + "}";

            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(serverUrl)
                    .post(body)
                    .build();

            okhttp3.Response reponse = null;

            try {
                reponse = client.newCall(request).execute();
                // body().string() reads the whole response into memory before it is parsed.
                String ret = reponse.body().string();

                Logging.d(LOG_TAG, ret);

                try {
                    JSONObject infoJson = new JSONObject(ret);
                    String mediaServerIp = infoJson.optString("mediaServerIP");
                    infoJson.optString("mediaServerPort");
                    String roomId = infoJson.optString("roomId");

                    if (!mediaServerIp.isEmpty()) {
                        info.mediaServerURL = "ws://" + mediaServerIp + ":8188/janus";
                        info.roomID = roomId;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }


    /**
     * Never returns null: a null or empty input gives an empty list, and otherwise there is one
     * RtcStream per FeedInfo in the same order.
     */
    public static ArrayList<Constants.RtcStream> toRtcStreams(ArrayList<FeedInfo> streams) {
        ArrayList<Constants.RtcStream> list = new ArrayList<>();

        if (streams == null || streams.size() == 0) {
            return list;
        }

        for (FeedInfo info : streams) {
            Constants.RtcStream stream = new Constants.RtcStream();
            stream.desc = info.description;
            stream.uid = info.feedId;
            stream.type = parseMediaType(info.type);
            list.add(stream);
        }

        return list;
    }

    /**
     * Matching is exact and case-sensitive, so "Video" or "data" map to MediaKind.NONE, just like
     * null or "".
     */
    public static int parseMediaType(String type) {
        if (TextUtils.isEmpty(type)) {
            return MediaKind.NONE;
        }

        if (type.equals("video")) {
            return MediaKind.VIDEO;
        } else if (type.equals("audio")) {
            return MediaKind.AUDIO;
        }

        return MediaKind.NONE;
    }

    /**
     * Needs a participants array and a mediaserver object. If either is missing, or an entry lacks
     * sdpInfo, the exception is caught and the entries parsed so far are returned. The single
     * mediaserver ip and port are copied into every entry.
     */
    public ArrayList<ParticipantInfo> parseParticipants(JSONObject data) {
        ArrayList<ParticipantInfo> list = new ArrayList<>();

        try {
            JSONArray participantsArr = data.optJSONArray("participants");
            if (participantsArr.length() == 0) {
                return list;
            }

            String mediaServerIp = data.optJSONObject("mediaserver").optString("ip");
            int mediaServerPort = data.optJSONObject("mediaserver").optInt("port");

            for (int i = 0; i < participantsArr.length(); i++) {
                JSONObject participantJson = participantsArr.getJSONObject(i);
                JSONObject sdpJson = participantJson.optJSONObject("sdpInfo");

                ParticipantInfo participantInfo = new ParticipantInfo();
                participantInfo.handleId = participantJson.optLong("handleId");
                participantInfo.ptype = participantJson.optString("ptype");
                participantInfo.serverIceUfrag = sdpJson.optString("serverIceUfrag");
                participantInfo.serverIcePwd = sdpJson.optString("serverIcePwd");

                // Mode 0 stores the DTLS hashing, fingerprint and role. Mode 1 stores the SDES
                // suite and key info in the same two fields and leaves dtlsRole null. Any other
                // mode leaves all three null.
                if (this.config.encryptMode == 0) {
                    participantInfo.cryptoSuite = sdpJson.optString("serverDtlsHashing");
                    participantInfo.keyFingerprint = sdpJson.optString("serverDtlsFingerprint");
                    participantInfo.dtlsRole = sdpJson.optString("serverDtlsRole");
                } else if (this.config.encryptMode == 1) {
                    participantInfo.cryptoSuite = sdpJson.optString("serverSdesSuite");
                    participantInfo.keyFingerprint = sdpJson.optString("serverSdesKeyInfo");
                }

                participantInfo.mediaServerIp = mediaServerIp;
                participantInfo.mediaServerPort = mediaServerPort;
                list.add(participantInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds at most one stream of each kind, in audio, video, data order, and only when the
     * matching *_mid key is non-empty. Text that is not valid JSON is caught and gives an empty
     * list.
     */
    public static ArrayList<StreamInfo> parseStreamInfo(String desc) {
        Logging.d(LOG_TAG, "parseStreamInfo, info:" + desc);

        ArrayList<StreamInfo> list = new ArrayList<>();

        try {
            JSONObject infoJson = new JSONObject(desc);
            StreamInfo stream;

            if (!TextUtils.isEmpty(infoJson.optString("audio_mid"))) {
                stream = new StreamInfo(MediaKind.AUDIO);
                stream.ssrc = infoJson.optLong("audio_ssrc");
                stream.payloadType = infoJson.optInt("audio_pt");
                stream.mid = infoJson.optString("audio_mid");
                stream.dtlsFingerprint = infoJson.optString("audio_hash");
                stream.dtlsHashing = infoJson.optString("audio_algo");
                stream.dtlsRole = infoJson.optString("audio_dtlsRole");
                stream.iceUfrag = infoJson.optString("audio_iceUfrag");
                stream.icePwd = infoJson.optString("audio_icePwd");
                list.add(stream);
            }

            if (!TextUtils.isEmpty(infoJson.optString("video_mid"))) {
                stream = new StreamInfo(MediaKind.VIDEO);
                stream.ssrc = infoJson.optLong("video_ssrc");
                stream.payloadType = infoJson.optInt("video_pt");
                stream.mid = infoJson.optString("video_mid");
                stream.dtlsFingerprint = infoJson.optString("video_hash");
                stream.dtlsHashing = infoJson.optString("video_algo");
                stream.dtlsRole = infoJson.optString("video_dtlsRole");
                stream.iceUfrag = infoJson.optString("video_iceUfrag");
                stream.icePwd = infoJson.optString("video_icePwd");

                int flexfecPt = 0;
                // FlexFEC fields are filled only for a positive video_flexfec_pt. Otherwise they
                // stay 0, which StreamInfo.toJson uses to leave them out.
                if ((flexfecPt = infoJson.optInt("video_flexfec_pt", 0)) > 0) {
                    stream.flexfecPt = flexfecPt;
                    stream.flexfecSsrc = infoJson.optLong("video_flexfec_ssrc", 0);
                    stream.flexfecRate = infoJson.optInt("video_flexfec_clock_rate", 0);
                }
                list.add(stream);
            }

            if (!TextUtils.isEmpty(infoJson.optString("data_mid"))) {
                stream = new StreamInfo(MediaKind.DATA);
                stream.ssrc = infoJson.optLong("data_ssrc");
                stream.payloadType = infoJson.optInt("data_pt");
                stream.mid = infoJson.optString("data_mid");
                stream.dtlsFingerprint = infoJson.optString("data_hash");
                stream.dtlsHashing = infoJson.optString("data_algo");
                stream.dtlsRole = infoJson.optString("data_dtlsRole");
                stream.iceUfrag = infoJson.optString("data_iceUfrag");
                stream.icePwd = infoJson.optString("data_icePwd");
                list.add(stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Parses the remote description, orders the streams by mid, drops kinds the room config
     * disables, and clones the set to streamCount copies. It then gives each audio and video
     * stream a fresh SSRC and renumbers every mid from 0. The SSRC lists hold exactly streamCount
     * entries, so streamCount must be at least 1 whenever an audio or video stream survives the
     * filter.
     */
    private ArrayList<StreamInfo> buildStreamInfos(String remoteSdp, int streamCount) {
        ArrayList<Integer> audioSsrcs = new ArrayList<>();
        ArrayList<Integer> videoSsrcs = new ArrayList<>();
        ArrayList<Integer> flexfecSsrcs = new ArrayList<>();

        for (int i = 0; i < streamCount; i++) {
            audioSsrcs.add(generateSsrc());
            videoSsrcs.add(generateSsrc());
            flexfecSsrcs.add(generateSsrc());
        }

        ArrayList<StreamInfo> list = BrtcModel.parseStreamInfo(remoteSdp);

        //是否启用 flexfec
        boolean useFlexfec = false;
        for (StreamInfo info : list) {
            if (info.mediaType == MediaKind.VIDEO && info.flexfecPt > 0) {
                useFlexfec = true;
                break;
            }
        }

        // The comparator orders by mid as text; this order is the m-line order that cloning and
        // the renumbering below follow.
        Collections.sort(list, new StreamOrderComparator(this));

        //根据房间配置, 删除不需要的通道
        Iterator<StreamInfo> itr = list.iterator();
        // Iterator.remove is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        while (itr.hasNext()) {
            StreamInfo stream = itr.next();

            //遍历, 同时进行删除
            if (!this.config.hasVideo && stream.mediaType == MediaKind.VIDEO) {
                itr.remove();
                Logging.d(LOG_TAG, "remove video type");
            } else if (!this.config.hasAudio && stream.mediaType == MediaKind.AUDIO) {
                itr.remove();
                Logging.d(LOG_TAG, "remove audio type");
            }
        }

        // cloneStreams appends to and returns the same list object.
        list = cloneStreams(list, streamCount);
        Logging.d(LOG_TAG, "parseSdpInfo2, list.size:" + list.size() + ", ssrc:" + videoSsrcs.size());

        int audioStreamCount = 0;
        int videoStreamCount = 0;
        int mlineIndex = 0;

        //生成 ssrc 和 mid
        for (StreamInfo stream : list) {
            if (stream.mediaType == MediaKind.AUDIO) {
                stream.ssrc = audioSsrcs.get(audioStreamCount++);
            } else if (stream.mediaType == MediaKind.VIDEO) {
                stream.ssrc = videoSsrcs.get(videoStreamCount++);
                if (useFlexfec) {
                    // videoStreamCount was already incremented, so the nth video stream pairs with
                    // the nth FlexFEC SSRC.
                    stream.flexfecSsrc = flexfecSsrcs.get(videoStreamCount - 1);
                }
            }
            // This overwrites the mids set by cloneStreams, so mids always match list positions.
            stream.mid = mlineIndex++ + "";
        }

        return list;
    }


    /**
     * The streams are changed in place: codecs and mlineIndex are written into each one. In the
     * join flow the same objects are cached in the transaction message. An empty list gives an
     * empty object, to which the caller still adds audioLevelExtId.
     */
    public JSONObject buildSdpInfo(ArrayList<StreamInfo> streams) {
        JSONObject obj = new JSONObject();

        try {
            Logging.d(LOG_TAG, "parseSdpInfo, size:" + streams.size() + ", list:" + streams);

            if (streams.size() == 0) {
                return obj;
            }

            //全局的, 因此只需要取 list 中的第一个
            obj.putOpt("clientIceUfrag", streams.get(0).iceUfrag);
            obj.putOpt("clientIcePwd", streams.get(0).icePwd);

            // Mode 1 sends the values parsed from the *_hash and *_algo keys as SDES key info and
            // suite. Any mode other than 0 or 1 sends only the ICE credentials.
            if (this.config.encryptMode == 0) {
                obj.putOpt("clientDtlsFingerprint", streams.get(0).dtlsFingerprint);
                obj.putOpt("clientDtlsHashing", streams.get(0).dtlsHashing);
                obj.putOpt("clientDtlsRole", streams.get(0).dtlsRole);
            } else if (this.config.encryptMode == 1) {
                obj.putOpt("clientSdesTag", "0");
                obj.putOpt("clientSdesKeyMethod", "inline");
                obj.putOpt("clientSdesKeyInfo", streams.get(0).dtlsFingerprint);
                obj.putOpt("clientSdesSuite", streams.get(0).dtlsHashing);
            }

            JSONArray items = new JSONArray();

            int index = 0;
            for (StreamInfo stream : streams) {
                stream.audioCodec = this.config.audioCodec;
                stream.videoCodec = this.config.videoCodec;
                stream.mlineIndex = index++;

                items.put(stream.toJson());
            }

            obj.putOpt("streams", items);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Only the first RTMP target whose transfer mode is room transmission is used, with rtmpUrl
     * checked before rtmpUrl2. The returned object is attached to parent under "rtmp" only in that
     * case.
     */
    public JSONObject putRtmpConfig(JSONObject parent) {
        JSONObject obj = new JSONObject();

        try {
            if (this.config.rtmpUrl.length() > 0 &&
                    this.config.rtmpTransferMode == Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ROOM_TRANSMISSION) {
                obj.putOpt("url", this.config.rtmpUrl);

                if (!this.config.rtmpMixTemplate.isEmpty()) {
                    obj.putOpt("mixTemplate", this.config.rtmpMixTemplate);
                }
            } else if (this.config.rtmpUrl2.length() > 0 &&
                    this.config.rtmpTransferMode2 == Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ROOM_TRANSMISSION) {
                obj.putOpt("url", this.config.rtmpUrl2);

                if (!this.config.rtmpMixTemplate2.isEmpty()) {
                    obj.putOpt("mixTemplate", this.config.rtmpMixTemplate2);
                }
            } else {
                // Neither target qualifies, so parent is left without an "rtmp" key and the empty
                // object is returned.
                return obj;
            }

            parent.putOpt("rtmp", obj);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Same target choice as putRtmpConfig but for anchor transmission mode, and it adds the
     * matching mix flag. Used on the publisher entry.
     */
    public JSONObject putLiveConfig(JSONObject parent) {
        JSONObject obj = new JSONObject();

        try {
            if (this.config.rtmpUrl.length() > 0 &&
                    this.config.rtmpTransferMode == Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ANCHOR_TRASNSMISSION) {
                obj.putOpt("url", this.config.rtmpUrl);

                if (!this.config.rtmpMixTemplate.isEmpty()) {
                    obj.putOpt("mixTemplate", this.config.rtmpMixTemplate);
                }

                obj.putOpt("mix", this.config.rtmpMix);
                parent.putOpt("rtmp", obj);
            } else if (this.config.rtmpUrl2.length() > 0 &&
                    this.config.rtmpTransferMode2 == Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ANCHOR_TRASNSMISSION) {
                obj.putOpt("url", this.config.rtmpUrl2);

                if (!this.config.rtmpMixTemplate2.isEmpty()) {
                    obj.putOpt("mixTemplate", this.config.rtmpMixTemplate2);
                }

                obj.putOpt("mix", this.config.rtmpMix2);
                parent.putOpt("rtmp", obj);
            }

            //旁路窗口 id
            if (!config.bypassWindowId.isEmpty()) {
                parent.putOpt("window_id_in_bypass", this.config.bypassWindowId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Builds one brtc_v4 brtc_join message holding a publisher entry when there is a local
     * description and a subscriber entry when there is a remote one. Any exception while building
     * makes it return null.
     */
    public JanusTransaction buildJoinTransaction() {
        String localSdp = this.sessionState.localSdp;
        String remoteSdp = this.sessionState.remoteSdp;
        // When switching into role 1, the remote description is ignored, so only the publisher
        // entry is sent.
        if (config.isSwitchingRole && config.role == 1) {
            remoteSdp = "";
        }

        int streamCount = this.config.streamCount;

        JSONObject msg = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            JanusTransaction transaction = new JanusTransaction();

            msg.putOpt("version", "brtc_v4");
            msg.putOpt("brtc", "brtc_join");
            msg.putOpt("transaction", transaction.transactionId);

            //json body
            body.putOpt("appId", this.config.appId);
            body.putOpt("roomName", this.config.roomName);
            body.putOpt("userId", this.config.userId);
            body.putOpt("display", this.config.displayName);
            body.putOpt("token", "no_token");

            //组建 body 里的 sessionConfig
            JSONObject sessionConfig = new JSONObject();
            if (!this.config.mediaServerIdc.isEmpty()) {
                sessionConfig.putOpt("mediaserveridc", this.config.mediaServerIdc);
            }
            if (!TextUtils.isEmpty(this.config.mediaServerIp)) {
                sessionConfig.put("mediaserverip", this.config.mediaServerIp);
            }
            if (!this.config.sdkTag.isEmpty()) {
                sessionConfig.putOpt("sdktag", this.config.sdkTag);
            }
            body.put("sessionConfig", sessionConfig);

            //组建 body 里的 roomConfig
            JSONObject roomConfig = new JSONObject();

            roomConfig.putOpt("videocodec", this.config.videoCodec);
            roomConfig.putOpt("audiocodec", this.config.audioCodec);

            putRtmpConfig(roomConfig);

            // subscribeMode 3 maps to audio_auto and 2 to manual; any other value, including 0 and
            // 1, maps to auto.
            if (this.config.subscribeMode == 3) {
                roomConfig.putOpt("subscribeMode", "audio_auto");
            } else if (this.config.subscribeMode == 2) {
                roomConfig.putOpt("subscribeMode", "manual");
            } else {
                roomConfig.putOpt("subscribeMode", "auto");
            }

            body.putOpt("roomConfig", roomConfig);

            // org.json keeps the nested object by reference, so participants added to body further
            // down still appear inside msg.
            msg.putOpt("body", body);

            JSONArray partiArr = new JSONArray();

            //streams and ssrc
            ArrayList<StreamInfo> streams = null;

            if (!TextUtils.isEmpty(localSdp)) {
                JSONObject publisher = new JSONObject();
                // Appends to the session's extension lists without clearing them; resetSession is
                // what empties them.
                parseRtpExtensions(this.sessionState.videoExtensions, this.sessionState.audioExtensions, localSdp);

                JSONObject sdpInfo = buildLocalSdpInfo(localSdp);
                // The extension ids sent to the server are fixed numbers (audio level 14,
                // transport-wide CC 4, mid 10) rather than the ids parsed above.
                if (this.config.hasAudio) {
                    sdpInfo.putOpt("audioLevelExtId", 14);
                }
                if (this.config.hasVideo) {
                    sdpInfo.putOpt("transportWideCcExtId", 4);
                }
                sdpInfo.putOpt("midExtId", 10);

                publisher.putOpt("encryptMode", ProtocolUtil.encryptModeToString(this.config.encryptMode));
                publisher.putOpt("ptype", "publisher");

                if (this.config.kcpConv > 0) {
                    publisher.putOpt("kcpDatachannel", true);
                    publisher.putOpt("kcpConv", this.config.kcpConv);
                }

                publisher.putOpt("sdpInfo", sdpInfo);

                putLiveConfig(publisher);
                partiArr.put(publisher);
            }

            //remote streams
            if (!TextUtils.isEmpty(remoteSdp)) {
                JSONObject subscriber = new JSONObject();
                streams = buildStreamInfos(remoteSdp, streamCount);
                JSONObject sdpInfo = buildSdpInfo(streams);
                sdpInfo.putOpt("audioLevelExtId", 14);

                subscriber.putOpt("ptype", "subscriber");
                subscriber.putOpt("streamCreateMode", "pre_create");
                subscriber.putOpt("sdpInfo", sdpInfo);
                subscriber.putOpt("encryptMode", ProtocolUtil.encryptModeToString(this.config.encryptMode));

                if (this.config.kcpConv > 0) {
                    subscriber.putOpt("kcpDatachannel", true);
                    subscriber.putOpt("kcpConv", this.config.kcpConv);
                }

                partiArr.put(subscriber);
                //sub 角色需要缓存请求的streams
                Message cmdMsg = new Message();
                transaction.message = cmdMsg;
                cmdMsg.what = 100;
                cmdMsg.obj = streams;
            }

            body.putOpt("participants", partiArr);
            transaction.payload = msg;

            return transaction;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same layout as buildSdpInfo, but the streams come straight from the local description. Their
     * parsed SSRCs and mids are kept, and only codecs and mlineIndex are set.
     */
    private JSONObject buildLocalSdpInfo(String desc) {
        JSONObject obj = new JSONObject();

        try {
            ArrayList<StreamInfo> list = parseStreamInfo(desc);
            Logging.d(LOG_TAG, "parseSdpInfo, size:" + list.size() + ", list:" + list);

            if (list.size() == 0) {
                return obj;
            }

            //全局的, 因此只需要取 list 中的第一个
            obj.putOpt("clientIceUfrag", list.get(0).iceUfrag);
            obj.putOpt("clientIcePwd", list.get(0).icePwd);

            if (this.config.encryptMode == 0) {
                obj.putOpt("clientDtlsFingerprint", list.get(0).dtlsFingerprint);
                obj.putOpt("clientDtlsHashing", list.get(0).dtlsHashing);
                obj.putOpt("clientDtlsRole", list.get(0).dtlsRole);
            } else if (this.config.encryptMode == 1) {
                obj.putOpt("clientSdesTag", "0");
                obj.putOpt("clientSdesKeyMethod", "inline");
                obj.putOpt("clientSdesKeyInfo", list.get(0).dtlsFingerprint);
                obj.putOpt("clientSdesSuite", list.get(0).dtlsHashing);
            }

            JSONArray items = new JSONArray();

            int index = 0;
            for (StreamInfo stream : list) {
                stream.audioCodec = this.config.audioCodec;
                stream.videoCodec = this.config.videoCodec;
                stream.mlineIndex = index++;

                items.put(stream.toJson());
            }

            obj.putOpt("streams", items);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Reads video_ext and audio_ext arrays of {id, url} objects. A missing array is skipped, and a
     * null target list drops its entries. Invalid JSON is caught, keeping whatever was appended
     * before the failure.
     */
    private void parseRtpExtensions(ArrayList<ExtensionInfo> videos, ArrayList<ExtensionInfo> audios, String localSdp) {
        try {
            JSONObject infoJson = new JSONObject(localSdp);

            JSONArray ssArray = infoJson.optJSONArray("video_ext");
            for (int i = 0; ssArray != null && i < ssArray.length(); i++) {
                JSONObject ss = ssArray.getJSONObject(i);
                ExtensionInfo rtpExtension = new ExtensionInfo();

                rtpExtension.id = ss.optInt("id");
                rtpExtension.url = ss.optString("url");
                if (videos != null) {
                    videos.add(rtpExtension);
                }
            }

            ssArray = infoJson.optJSONArray("audio_ext");
            for (int i = 0; ssArray != null && i < ssArray.length(); i++) {
                JSONObject ss = ssArray.getJSONObject(i);
                ExtensionInfo rtpExtension = new ExtensionInfo();

                rtpExtension.id = ss.optInt("id");
                rtpExtension.url = ss.optString("url");
                if (audios != null) {
                    audios.add(rtpExtension);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id of the first extension whose url matches exactly, or -1 when none does.
     */
    private int findExtensionId(ArrayList<ExtensionInfo> exts, String ext_url) {
        for (ExtensionInfo ext : exts) {
            if (ext.url.equals(ext_url)) {
                return ext.id;
            }
        }

        return -1;
    }

    /**
     * Appends nums - 1 copies of each audio and video stream, with mids continuing from the
     * original count. Two originals with nums 3 give four copies with mids "2" to "5", six streams
     * in all. Data streams are not copied, and nums of 1 or less leaves the list unchanged.
     */
    private ArrayList<StreamInfo> cloneStreams(ArrayList<StreamInfo> originStreams, int nums) {
        ArrayList<StreamInfo> list = new ArrayList<>();

        int mid = originStreams.size();

        //多克隆 nums -1 份
        for (int j = 1; j < nums; j++) {
            for (StreamInfo stream : originStreams) {
                StreamInfo newStream = stream.copy();
                if (newStream.mediaType == MediaKind.AUDIO ||
                        newStream.mediaType == MediaKind.VIDEO) {
                    newStream.mid = mid++ + "";
                    list.add(newStream);
                }
            }
        }

        originStreams.addAll(list);
        return originStreams;
    }

    /**
     * Shared with callers by reference; every builder reads it on each call.
     */
    public RoomConfig config;
    public KeepAliveTimer keepAliveTimer;

    /**
     * Holds the local and remote descriptions and the RTP extension lists read by canJoinRoom and
     * buildJoinTransaction and cleared by resetSession.
     */
    public LocalMediaSource sessionState;
}
