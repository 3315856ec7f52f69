/*
 * Each click shows or hides an edit field that holds the raw scanned text, alternating between the
 * two states.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.view.View;
import android.widget.EditText;

import compat.TextSelectionCompat;

public class ToggleEditClickListener implements View.OnClickListener {
    public AddressBookResultView owner;

    public ToggleEditClickListener(AddressBookResultView view) {
        this.owner = view;
    }

    public ToggleEditClickListener(AddressBookResultView view, AddressBookResultViewTag tag) {
        this(view);
    }

    @Override
    public void onClick(View view) {
        // The EditText is looked up in the owner on every click, so the owner's layout must
        // contain that id.
        EditText editText = (EditText) this.owner.findViewById(2131560557);
        if (editText.getVisibility() == View.VISIBLE) {
            editText.setVisibility(View.GONE);
            return;
        }
        // Showing the field resets it from codeResult, which replaces any earlier edits. The
        // scroll is posted so it runs after the field is laid out and visible.
        editText.setVisibility(View.VISIBLE);
        editText.setText(this.owner.codeResult.getText());
        if (TextSelectionCompat.isSelectionSupported()) {
            editText.setTextIsSelectable(true);
        }
        editText.post(new ScrollDownRunnable(this));
    }
}
