/*
 * Single-method callback whose implementations receive the CallContext of each call.
 */
package input;

import call.CallContext;

/**
 * 调用回调监听器
 */
public interface CallListener {
    void onCall(CallContext callContext);
}
