/*
 * Click handler for the share control. It joins the owner's entries into one string and passes it
 * to the owner's ResultActionHandler.share.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.qrcode.ui.ResultActionHandler;

public class ShareClickListener implements View.OnClickListener {

    public AddressBookResultView owner;

    public ShareClickListener(AddressBookResultView view) {
        this.owner = view;
    }

    public ShareClickListener(AddressBookResultView view, AddressBookResultViewTag tag) {
        this(view);
    }

    @Override
    public void onClick(View view) {
        String joined = AddressBookResultView.joinEntries(owner, AddressBookResultView.getEntries(owner));
        // formatEntries returns null before setResult and an empty string when there are no
        // entries. TextUtils.isEmpty covers both cases, so nothing is shared then.
        if (!TextUtils.isEmpty(joined)) {
            ResultActionHandler resultActionHandler = owner.actionHandler;
            if (resultActionHandler != null) {
                resultActionHandler.share(view, joined);
            }
        }
    }
}
