/*
 * Adds to IDialogBuilder a setter for a checked-change listener keyed by an int id.
 */
package com.baidu.searchbox.aps.base.ui;

import android.widget.CompoundButton;

public interface ICheckedDialogBuilder extends IDialogBuilder{

    IDialogBuilder setCheckListener(int checkId, CompoundButton.OnCheckedChangeListener listener);
}
