/*
 * Receives frames from the audio pipeline and hands each one, wrapped as RTCAudioSamples, to the
 * external audio source and to the mixed-frame observer held by the owning MixAudioProcessor.
 * onFrame casts the incoming object to AudioFrame and passes it to forwardFrame. forwardFrame
 * looks up the processor through its factory on every frame, so changes made to the processor
 * after construction apply from the next frame.
 */
package com.baidu.rtc.audio;

import com.baidu.rtc.RTCAudioSamples;
import com.baidu.rtc.model.Constants;

import frame.AudioFrame;
import pipeline.AudioInPort;

/**
 * MixAudioInPort类
 */
public class MixAudioInPort extends AudioInPort {
    /**
     * Dereferenced on every frame to reach the processor, so it and its processor must be set
     * before the first frame arrives.
     */
    public MixAudioInPortFactory owner;

    /**
     * 构造器
     *
     * owner 创建它的工厂
     */
    public MixAudioInPort(MixAudioInPortFactory owner) {
        this.owner = owner;
    }

    /**
     * 采集音频数据
     *
     * object 音频数据
     */
    @Override
    public void onFrame(Object object) {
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
        if (MixAudioProcessor.isReleased(owner.processor)) {
            // After stop() nothing is delivered, not even to the observer, which stop() leaves
            // set.
            return;
        }
        BdRTCAudioManager.OutAudioSourceToInnerInterface outSource = MixAudioProcessor.getOutAudioSource(owner.processor);
        if (outSource != null) {
            RTCAudioSamples samples = new RTCAudioSamples(2, MixAudioProcessor.getSourceInfo(owner.processor).getChannelCount(), MixAudioProcessor.getSourceInfo(owner.processor).getSampleRate(), frame.buffer.array(), frame.length);
            outSource.getInnerSampleSetInterface().onAudioSamples(samples);
        }
        // The observer is checked independently of the external source, so it still receives
        // frames when no source was given or stop() cleared it.
        Constants.IAudioFrameObserve observer = MixAudioProcessor.getFrameObserver(owner.processor);
        if (observer != null) {
            RTCAudioSamples samples = new RTCAudioSamples(2, MixAudioProcessor.getSourceInfo(owner.processor).getChannelCount(), MixAudioProcessor.getSourceInfo(owner.processor).getSampleRate(), frame.buffer.array(), frame.length);
            observer.onMixedAudioFrame(samples);
        }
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
