/*
 * Calls BRTCSetting.syncNTPTime on whichever thread runs it; PeerFactoryModel.init starts it on a
 * new thread.
 */
package com.baidu.rtc.model;

import com.webrtc.BRTCSetting;

public class NtpSyncTask implements Runnable {
    public PeerFactoryModel owner;
    public NtpSyncTask(PeerFactoryModel owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        // sync ntp time
        BRTCSetting.syncNTPTime();
    }
}
