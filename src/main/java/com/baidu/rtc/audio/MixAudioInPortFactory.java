/*
 * Builds MixAudioInPort instances bound to one MixAudioProcessor; each port reaches that processor
 * through this factory's processor field whenever a frame arrives.
 */
package com.baidu.rtc.audio;

import pipeline.AudioInPort;

/**
 * MixAudioInPortFactory类
 */
public class MixAudioInPortFactory {
    public MixAudioProcessor processor;

    /**
     * 构造器
     * processor 要使用的处理器
     */
    private MixAudioInPortFactory(MixAudioProcessor processor) {
        this.processor = processor;
    }

    /**
     * 创建音频管道
     */
    public AudioInPort createInPort() {
        return new MixAudioInPort(this);
    }

    /**
     * The token is never read, so passing null, as MixAudioProcessor does, works.
     */
    public MixAudioInPortFactory(MixAudioProcessor processor, MixAudioInPortFactoryToken token) {
        this(processor);
    }
}
