/*
 * Holds the state for delivering mixed audio: a pipeline in port that forwards frames, an out port
 * taken from an AudioChunkTask, the source format, an external audio source and an observer. The
 * in port reads these fields through the static getters on each frame, so stop() and
 * setFrameObserver change what later frames reach. Once stop() has set the released flag, the in
 * port drops every frame.
 */
package com.baidu.rtc.audio;

import com.baidu.rtc.model.Constants;

import pipeline.AudioChunkTask;
import pipeline.AudioInPort;
import pipeline.AudioOutPort;
import pipeline.BusinessParamsBuilder;

/**
 * 混音处理方式
 */
public class MixAudioProcessor implements BusinessParamsBuilder {
    public AudioInPort inPort;
    public AudioOutPort outPort;
    public AudioSourceInfo sourceInfo;
    public BdRTCAudioManager.OutAudioSourceToInnerInterface outAudioSource;
    public Constants.IAudioFrameObserve frameObserver;
    public boolean released;

    public MixAudioProcessor(Constants.IAudioFrameObserve frameObserver, AudioSourceInfo sourceInfo,BdRTCAudioManager.OutAudioSourceToInnerInterface outAudiPort){
        this.released = false;
        this.frameObserver = null;
        this.outAudioSource = null;
        this.outPort = new AudioChunkTask().createOutPort();
        // The in port is created before the source fields are assigned; this works because it
        // reads them only when a frame arrives, not at construction.
        this.inPort = new MixAudioInPortFactory(this, null).createInPort();
        this.frameObserver = frameObserver;
        this.sourceInfo = sourceInfo;
        this.outAudioSource = outAudiPort;
    }

    /**
     * 获取外部音频源
     */
    public static BdRTCAudioManager.OutAudioSourceToInnerInterface getOutAudioSource(MixAudioProcessor processor) {
        return processor.outAudioSource;
    }

    /**
     * 获取音频源信息
     */
    public static AudioSourceInfo getSourceInfo(MixAudioProcessor processor) {
        return processor.sourceInfo;
    }

    /**
     * 获取混音数据的观察者
     */
    public static Constants.IAudioFrameObserve getFrameObserver(MixAudioProcessor processor) {
        return processor.frameObserver;
    }

    /**
     * 是否已停止
     */
    public static boolean isReleased(MixAudioProcessor processor) {
        return processor.released;
    }

    /**
     * 采集管道
     */
    @Override
    public AudioInPort getInPort() {
        return inPort;
    }

    /**
     * 输出管道
     */
    @Override
    public AudioOutPort getOutPort() {
        return outPort;
    }

    public void setFrameObserver(Constants.IAudioFrameObserve frameObserver){
        this.frameObserver = frameObserver;
    }

    /**
     * 停止混音
     */
    public void stop(){
        // This flag is what makes the in port end delivery; no method here sets it back to false.
        this.released = true;
        this.outAudioSource = null;
    }


}
