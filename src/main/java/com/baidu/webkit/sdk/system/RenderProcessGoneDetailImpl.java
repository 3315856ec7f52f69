/*
 * Wraps the platform WebView report of a render process ending so it can be handed out as the
 * SDK's RenderProcessGoneDetail, with each accessor forwarding to the held platform object.
 */
package com.baidu.webkit.sdk.system;

import com.baidu.webkit.sdk.RenderProcessGoneDetail;

public final class RenderProcessGoneDetailImpl extends RenderProcessGoneDetail {

    public android.webkit.RenderProcessGoneDetail mDetail;

    private RenderProcessGoneDetailImpl(android.webkit.RenderProcessGoneDetail detail) {
        mDetail = detail;
    }

    /**
     * A null platform detail yields null rather than an empty wrapper, so callers must check the
     * result before use.
     */
    public static RenderProcessGoneDetailImpl from(android.webkit.RenderProcessGoneDetail detail) {
        if (detail == null) {
            return null;
        }
        return new RenderProcessGoneDetailImpl(detail);
    }

    /**
     * mDetail is public and can be reassigned, so each accessor falls back to false or 0 when it
     * is null.
     */
    @Override
    public final boolean didCrash() {
        if (mDetail != null) {
            return mDetail.didCrash();
        } else {
            return false;
        }
    }

    @Override
    public final int rendererPriorityAtExit() {
        if (mDetail != null) {
            return mDetail.rendererPriorityAtExit();
        } else {
            return 0;
        }
    }

}
