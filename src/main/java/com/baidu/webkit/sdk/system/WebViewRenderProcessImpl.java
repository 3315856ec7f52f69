/*
 * Wraps the platform render process handle so it can be returned as the SDK WebViewRenderProcess,
 * passing termination requests to it.
 */
package com.baidu.webkit.sdk.system;

import com.baidu.webkit.sdk.WebViewRenderProcess;

public final class WebViewRenderProcessImpl extends WebViewRenderProcess {

    public android.webkit.WebViewRenderProcess mWebViewRenderProcess;

    private WebViewRenderProcessImpl(android.webkit.WebViewRenderProcess process) {
        mWebViewRenderProcess = process;
    }

    /**
     * Null input gives null, so a missing platform process is not hidden behind a wrapper.
     */
    public static WebViewRenderProcessImpl from(android.webkit.WebViewRenderProcess process) {
        if (process == null) {
            return null;
        }
        return new WebViewRenderProcessImpl(process);
    }

    @Override
    public final boolean terminate(int type) {
        // Returns whatever the platform terminate call reports, or false when no process is held.
        if (mWebViewRenderProcess != null) {
            return mWebViewRenderProcess.terminate();
        } else {
            return false;
        }
    }

}
