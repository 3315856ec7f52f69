/*
 * Runs on global layout passes of a bottom bar host. It finds the bottom bar view through
 * ViewLookup and the action bar through ToolbarUtils. Only the first pass acts.
 */
package toolbar;

import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.searchbox.ui.BdActionBar;

import org.jetbrains.annotations.NotNull;

/**
 * Hides the action bar's first left view once, when the bottom bar view is visible after layout.
 */
public final class BottomBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   @NotNull
   public BottomBarHost bottomBar;
   /**
    * Set after the first pass whether or not anything was hidden, so later passes do nothing while
    * the listener remains registered.
    */
   public boolean laidOut;

   public BottomBarLayoutListener(@NotNull BottomBarHost host) {
      bottomBar = host;
   }

   @Override
   public void onGlobalLayout() {
      if (!this.laidOut) {
         View view = ViewLookup.getBottomBarView(this.bottomBar);
         boolean visible;
         // Visibility 0 means View.VISIBLE. A null view, or one that is INVISIBLE or GONE, skips
         // hiding the action bar's first left view.
         if (view != null && view.getVisibility() == 0) {
            visible = true;
         } else {
            visible = false;
         }

         if (visible) {
            BdActionBar actionBar = ToolbarUtils.getActionBar(this.bottomBar);
            if (actionBar != null) {
               actionBar.setLeftFirstViewVisibility(false);
            }
         }

         this.laidOut = true;
      }

   }
}
