/*
 * Stand-in for the host share SDK's entry (com.baidu.searchbox.socialshare): a page that shared lets go
 * of the SDK when it closes; the stand-in panel holds nothing between shares, so there is nothing to let go.
 */
package com.baidu.searchbox.socialshare;

public final class SocialShare {
    private SocialShare() {
    }

    public static void release() {
    }
}
