package com.baidu.rtc.audio;

/**
 * MixAudioInPortFactoryToken 用于调用工厂私有构造器的标记类
 */
public class MixAudioInPortFactoryToken {
}
