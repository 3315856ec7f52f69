/*
 * Click handler for the copy-all control. It joins the owner's entries through formatEntries and
 * passes the text to ExternalActionUtils.copyText.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.view.View;

import actions.ExternalActionUtils;

public class CopyAllClickListener implements View.OnClickListener {

    public AddressBookResultView view;

    public CopyAllClickListener(AddressBookResultView view) {
        this.view = view;
    }

    public CopyAllClickListener(AddressBookResultView view, AddressBookResultViewTag tag) {
        this(view);
    }

    @Override
    public void onClick(View v) {
        // Skips a null list (before setResult) and an empty one, so an empty or null string is
        // never passed on.
        if (AddressBookResultView.getEntries(view) != null && AddressBookResultView.getEntries(view).size() > 0) {
            ExternalActionUtils.copyText(v.getContext(),
                    AddressBookResultView.joinEntries(view, AddressBookResultView.getEntries(view)));
        }
    }
}
