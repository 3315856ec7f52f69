/*
 * Stand-in for the avatar licence SDK's local licence info: what the licence client knows of this
 * device's licence (here: that there is none).
 */
package com.baidu.vis.virtual.license;

public class BDLicenseLocalInfo {
    public final String deviceId;
    public final String state;

    public BDLicenseLocalInfo(String deviceId, String state) {
        this.deviceId = deviceId;
        this.state = state;
    }

    @Override
    public String toString() {
        return "deviceId=" + deviceId + ", state=" + state;
    }
}
