/*
 * Scrolls the owner's scroll view to the bottom. ToggleEditClickListener posts it after showing
 * the edit field.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.view.View;

public class ScrollDownRunnable implements Runnable {
    public ToggleEditClickListener owner;

    public ScrollDownRunnable(ToggleEditClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        AddressBookResultView.getScrollView(this.owner.owner).fullScroll(View.FOCUS_DOWN);
    }
}
