/*
 * Declares what a page offers action bar code: toggling the back button, hiding or showing
 * everything, swapping the bar, and reaching the title view, which may be null.
 */
package toolbar;

import android.view.View;

import com.baidu.searchbox.ui.BdActionBar;

import org.jetbrains.annotations.Nullable;

public interface ActionBarHost extends ExtensionHost {
   void setBackVisible(boolean visible);

   void hideAll();

   void showAll();

   void setActionBar(@Nullable BdActionBar actionBar);

   @Nullable
   View getTitleView();
}
