/*
 * Contract for share text and for sharing from a BDShareEntryActivity; DEFAULT is ShareTextImpl.
 */
package app.share.bridge;

import com.baidu.searchbox.socialshare.baidu.bdshare.BDShareEntryActivity;

public interface ShareText {
    ShareText DEFAULT = new ShareTextImpl();

    String getText();

    void share(BDShareEntryActivity activity);
}
