package com.baidu.rtc.audio;

/**
 * RawAudioInPortFactoryToken 用于调用工厂私有构造器的标记类
 */
public class RawAudioInPortFactoryToken {
}
