/*
 * Holds one captured wakeup: its word, serial numbers, timing, TTS state and package index, the
 * later ASR request sn, the extracted PCM bytes and when it was queued.
 */
package com.baidu.speech.upload;

public class AudioInfo {
    // 唤醒词
    public String wakeupWord;
    // asr请求sn
    public String asrSn ;
    // 唤醒sn
    public String wakeupSn ;
    // 唤醒时的毫秒时间
    public long wakeupMillis ;
    // 唤醒时tts播放状态
    public boolean isTtsPlaying ;
    // 唤醒时对应pcm包
    public long wakeupPkg ;
    // 扩展信息
    public String extInfo ;
    // 唤醒音频数据
    public byte[] audioData ;
    public long enqueueTime;

    public long startPkg;
    public long endPkg;
}
