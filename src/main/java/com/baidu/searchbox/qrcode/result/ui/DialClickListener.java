/*
 * Click handler for a phone row. It keeps the row's number and passes it to
 * ExternalActionUtils.dialNumber.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.text.TextUtils;
import android.view.View;

import actions.ExternalActionUtils;

public class DialClickListener implements View.OnClickListener {
    public AddressBookResultView owner;
    public String phoneNumber;

    public DialClickListener(AddressBookResultView view, String phoneNumber) {
        this.owner = view;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // A null or empty number does nothing.
        if (!TextUtils.isEmpty(this.phoneNumber)) {
            ExternalActionUtils.dialNumber(view.getContext(), this.phoneNumber);
        }
    }
}
