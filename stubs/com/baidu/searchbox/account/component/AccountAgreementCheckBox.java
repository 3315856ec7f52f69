/*
 * Stand-in for the host account SDK's agreement check box (com.baidu.searchbox.account.component): a tick
 * box (a) beside the agreement text (b). Tapping the box ticks or unticks it.
 */
package com.baidu.searchbox.account.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AccountAgreementCheckBox extends LinearLayout {
    protected ImageView a;
    protected TextView b;
    private boolean checked;

    public AccountAgreementCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        a = new ImageView(context);
        b = new TextView(context);
        addView(a, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        a.setOnClickListener(v -> setChecked(!checked));
    }

    public View getCheckBoxView() {
        return a;
    }

    public TextView getAgreementTextView() {
        return b;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Tells the user to tick the box first. */
    public void showUncheckedTip() {
        Toast.makeText(getContext(), "Please read and agree to the terms first", Toast.LENGTH_SHORT).show();
    }

    public static boolean isUnchecked(AccountAgreementCheckBox box) {
        return box == null || !box.isChecked();
    }
}
