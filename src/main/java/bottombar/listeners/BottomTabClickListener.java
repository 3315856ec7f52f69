/*
 * Turns a click on one bottom-bar tab into a call to BottomTabLayout.dispatchTabClick, passing the
 * layout and tab captured at construction plus the clicked view. Both fields are final, so each
 * listener instance stays tied to a single tab.
 */
package bottombar.listeners;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.view.bottombar.BottomTabLayout;
import com.baidu.xiaoyan.home.view.bottombar.BottomTabLayout.TabInfo;

public final class BottomTabClickListener implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final BottomTabLayout tabLayout;
    public final TabInfo tab;

    public BottomTabClickListener(BottomTabLayout tabLayout, TabInfo tab) {
        this.tabLayout = tabLayout;
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        // A non-null invokeL result replaces the default dispatch entirely.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            BottomTabLayout.dispatchTabClick(tabLayout, tab, v);
            return;
        }
    }
}
