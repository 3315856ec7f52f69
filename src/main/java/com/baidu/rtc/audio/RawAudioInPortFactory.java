/*
 * Builds RawAudioInPort instances tied to one RawAudioProcessor, whose onAudioFrame receives every
 * frame the port gets.
 */
package com.baidu.rtc.audio;

import pipeline.AudioInPort;

/**
 * 工厂类 创建RawAudioInPort类
 */
public class RawAudioInPortFactory {
    public RawAudioProcessor processor;

    private RawAudioInPortFactory(RawAudioProcessor processor) {
        this.processor = processor;
    }

    /**
     * 创建RawAudioInPort类
     * RawAudioInPort 返回RawAudioInPort类
     */
    public AudioInPort createInPort() {
        return new RawAudioInPort(this);
    }

    /**
     * The token argument is ignored; RawAudioProcessor passes null.
     */
    public RawAudioInPortFactory(RawAudioProcessor processor, RawAudioInPortFactoryToken token) {
        this(processor);
    }
}
