package com.baidu.rtc.service.voice;

/**
 * The optional voice-change module (loaded by class name when the app ships it).
 */
public interface IRtcVoiceChange {
}
