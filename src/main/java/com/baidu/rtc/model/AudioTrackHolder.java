/*
 * Holds an audio source and its track, both filled by PeerFactoryModel.createAudioTrack.
 */
package com.baidu.rtc.model;

import com.webrtc.AudioSource;
import com.webrtc.AudioTrack;

public class AudioTrackHolder {
    public AudioSource audioSource;
    public AudioTrack audioTrack;
    public AudioTrackHolder() {
    }
}
