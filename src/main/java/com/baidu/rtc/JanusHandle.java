/*
 * Plain holder for one plugin handle: its ids, plugin name, a state code, and the callbacks run on
 * leave and on a remote JSEP. Fields are public and unsynchronized, and a new handle starts
 * DETACHED with no handle id.
 */
package com.baidu.rtc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;

import org.json.JSONObject;

public class JanusHandle {

    public BigInteger handleId = null;

    public LeaveCallback leaveCallback;

    public RemoteJsepCallback remoteJsepCallback;

    public String pluginName;

    public int state = JanusHandleState.DETACHED;

    public BigInteger sessionId;

    /**
     * Source-only retention, so these int codes are not checked at runtime and any int can be
     * stored in state.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JanusHandleState {
        int DETACHED = 0;
        int ATTACHED = 1;
        int CLOSED = 2;
    }

    interface LeaveCallback {
        void onLeave(JanusHandle handle);
    }

    interface RemoteJsepCallback {
        void onRemoteJsep(JanusHandle handle, JSONObject jsep, JSONObject media);
    }

    /**
     * Shared no-op default, since onLeave does nothing.
     */
    public static LeaveCallback defaultLeaveCallback = new JanusHandle.DefaultLeaveCallback();

    public static RemoteJsepCallback defaultRemoteJsepCallback = new JanusHandle.DefaultRemoteJsepCallback();

    public static final class DefaultLeaveCallback implements LeaveCallback {
        @Override
        public void onLeave(JanusHandle handle) {
        }
    }

    public static final class DefaultRemoteJsepCallback implements RemoteJsepCallback {
        @Override
        public void onRemoteJsep(JanusHandle handle, JSONObject jsep, JSONObject media) {
        }
    }
}
