/*
 * Keeps the page's current-picture state in step with the pager. It moves selection to the new
 * item, records it as seen, updates the counter and the action buttons, and then tells the page.
 */
package tordanix;

import androidx.viewpager.widget.ViewPager;

import browsemodel.PictureItem;

/**
 * Paging to another picture: it becomes the current one (selected, remembered as shown), the counter
 * shows its place, and the bottom bar its buttons.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final TordaNixFragment page;

    public PageChangeListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onPageSelected(int position) {
        // An index outside the item list is ignored, so no state changes.
        if (position < 0 || position >= page.items.size()) {
            return;
        }
        // The old item is deselected first, so only one item is ever marked selected.
        if (page.currentItem != null) {
            page.currentItem.selected = false;
        }
        page.selectedIndex = position;
        // Both indexes are set to the same position here.
        page.lastIndex = position;
        // A cast: every item at a pageable position must be a PictureItem.
        page.currentItem = (PictureItem) page.items.get(position);
        page.currentItem.selected = true;
        page.currentKey = page.currentItem.getImageKey();
        // The image key of every picture paged to is added here.
        page.visitedUrls.add(page.currentKey);
        page.updateCounter(position, page.items.size());
        // The buttons are rebuilt for the new picture only when the bar exists and is not hidden.
        if (page.bottomBarContainer != null && !page.hideBottomBar) {
            page.setupActionButtons();
        }
        // Called last, so the page's own handler sees the updated current item, key and counter.
        page.onPageSelected(position);
    }
}
