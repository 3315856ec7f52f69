/*
 * Stand-in for the RTC SDK's camera capturer (drives the device's cameras, not here): only its contract,
 * a capturer that can switch between the front and back camera.
 */
package com.baidu.rtc.camera;

import com.webrtc.VideoCapturer;

public interface CameraCapturer extends VideoCapturer {
    void switchCamera();
}
