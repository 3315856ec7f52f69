/*
 * A single tap on a picture closes the picture page.
 */
package tordanix;

import com.baidu.searchbox.picture.component.BaseBrowseView;

/** A tap on a picture: closes the picture page. */
public final class TordaNixViewListener implements BaseBrowseView.BrowseListener {
    private final TordaNixFragment page;

    public TordaNixViewListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onSingleTap(BaseBrowseView view) {
        // Every single tap closes the page, whichever picture was tapped.
        page.closePage();
    }
}
