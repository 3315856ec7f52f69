/*
 * Click handler for an email row. It keeps the address and forwards it to the owning view's
 * ResultActionHandler.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.qrcode.ui.ResultActionHandler;

public class EmailClickListener implements View.OnClickListener {
    public String emailAddress;
    public AddressBookResultView owner;

    public EmailClickListener(AddressBookResultView view, String emailAddress) {
        this.owner = view;
        this.emailAddress = emailAddress;
    }

    @Override
    public void onClick(View view) {
        // Does nothing for an empty address or when the owner has no action handler. The last two
        // sendEmail arguments are passed as null.
        if (!TextUtils.isEmpty(this.emailAddress)) {
            ResultActionHandler resultActionHandler = this.owner.actionHandler;
            if (resultActionHandler != null) {
                resultActionHandler.sendEmail(view, this.emailAddress, null, null);
            }
        }
    }
}
