/*
 * Callback that replaces the default dismissal when the mask is tapped.
 */
package com.baidu.android.common.menu;

public interface MaskClickListener {
    void onMaskClick(BaseMenuView menuView);
}
