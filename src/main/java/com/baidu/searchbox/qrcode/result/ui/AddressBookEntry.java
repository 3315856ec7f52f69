/*
 * One contact row: its label and value, plus an optional action button caption and click handler.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.view.View;

public final class AddressBookEntry {
    public String actionLabel;
    public View.OnClickListener actionListener;
    public String label;
    public String value;

    public AddressBookEntry() {
    }

    public AddressBookEntry(AddressBookResultViewTag tag) {
        this();
    }
}
