package com.baidu.rtc;

/**
 * commonDefine
 * 公共定义分类, 不定义任何函数
 * <p>
 * log tag分类包含: statisticsTag, logTag, networkTag, modelTag, lastMileTag
 *                dataChannelTag, utilTag, peerConnectionTag等
 */
public class CommonDefine {

    // 统计分析tag
    public static final String statisticsTag = CommonDefine.tagPrefix + "Statistics";

    // 日志分析tag
    public static final String logTag = CommonDefine.tagPrefix + "Log";

    // 网络类tag
    public static final String networkTag = CommonDefine.tagPrefix + "network";

    // 模块类tag
    public static final String modelTag = CommonDefine.tagPrefix + "model";

    // lastMile探测虚通tag
    public static final String lastMileTag = CommonDefine.tagPrefix + "LastMile";

    // dataChannel tag
    public static final String dataChannelTag = CommonDefine.tagPrefix + "DataChannel";

    // util tag
    public static final String utilTag = CommonDefine.tagPrefix + "util";

    // 连接 tag
    public static final String peerConnectionTag = CommonDefine.tagPrefix + "peerConnection";

    // log tag前缀
    public static final String tagPrefix = "brtc_";

    // BaiduRtcRoomImp tag
    public static final String roomImpTag = CommonDefine.tagPrefix + "BaiduRtcRoomImp";
}
