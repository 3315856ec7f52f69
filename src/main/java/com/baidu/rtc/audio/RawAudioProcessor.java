/*
 * Base for processors that take raw pipeline frames: the constructor wires an in port that calls
 * the subclass's onAudioFrame for each frame, and an out port from an AudioChunkTask.
 */
package com.baidu.rtc.audio;

import frame.AudioFrame;
import pipeline.AudioChunkTask;
import pipeline.AudioInPort;
import pipeline.AudioOutPort;
import pipeline.BusinessParamsBuilder;

/**
 * 处理RawAudioInPort类的音频事件触发后的处理方法
 */
public abstract class RawAudioProcessor implements BusinessParamsBuilder {
    public AudioInPort mMainInPort;
    public AudioOutPort mOutPort;


    public RawAudioProcessor() {
        mMainInPort = new RawAudioInPortFactory(this, null).createInPort();
        mOutPort = new AudioChunkTask().createOutPort();
    }

    /**
     * 处理方法
     * object 音频的数据
     */
    public abstract void onAudioFrame(AudioFrame object);

    @Override
    public AudioInPort getInPort() {
        return mMainInPort;
    }

    @Override
    public AudioOutPort getOutPort() {
        return mOutPort;
    }

    /**
     * Releases only the out port; the in port has no stop check and keeps forwarding frames to
     * onAudioFrame.
     */
    public void release(){
        getOutPort().release();
    }
}
