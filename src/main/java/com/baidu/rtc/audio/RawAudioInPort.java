package com.baidu.rtc.audio;

import frame.AudioFrame;
import pipeline.AudioInPort;

/**
 * RawAudioInPort类 处理音频
 */
public class RawAudioInPort extends AudioInPort {
    public RawAudioInPortFactory owner;

    /**
     * 构造器
     *
     * owner 创建它的工厂
     */
    public RawAudioInPort(RawAudioInPortFactory owner) {
        this.owner = owner;
    }

    /**
     * 监听音频事件的方法
     *
     * object 音频数据
     */
    @Override
    public void onFrame(Object object) {
        // Any payload that is not an AudioFrame throws ClassCastException here.
        AudioFrame audioFrame = (AudioFrame) object;
        forwardFrame(audioFrame);
    }

    /**
     * 对音频数据进行处理
     *
     * frame 音频数据
     */
    public void forwardFrame(AudioFrame frame){
        //音频的数据
        owner.processor.onAudioFrame(frame);
    }

    /**
     * 配置回调, 不做处理
     *
     * object 配置数据
     */
    @Override
    public void onConfigure(Object object) {

    }
}
