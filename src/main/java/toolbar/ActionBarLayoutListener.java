/*
 * Runs on global layout passes of a host that carries both an action bar and a common tool bar. It
 * finds the tool bar view through ToolbarActions and the action bar through ToolbarUtils. Only the
 * first pass acts.
 */
package toolbar;

import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.searchbox.ui.BdActionBar;

import org.jetbrains.annotations.NotNull;

/**
 * Hides the action bar's first left view once, when the tool bar view is visible after layout.
 */
public final class ActionBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   @NotNull
   public ActionBarToolBarHost owner;
   /**
    * Set at the end of the first pass whatever happened, so later passes return at once even
    * though the listener stays attached here.
    */
   public boolean laidOut;

   public ActionBarLayoutListener(@NotNull ActionBarToolBarHost host) {
      owner = host;
   }

   @Override
   public void onGlobalLayout() {
      if (!this.laidOut) {
         View view = ToolbarActions.getToolBarView(owner);
         boolean visible;
         // Visibility 0 is View.VISIBLE. A missing view, or one that is INVISIBLE (4) or GONE (8),
         // leaves the action bar untouched.
         if (view != null && view.getVisibility() == 0) {
            visible = true;
         } else {
            visible = false;
         }

         if (visible) {
            BdActionBar actionBar = ToolbarUtils.getActionBar(this.owner);
            // The action bar can still be absent when the tool bar is shown. Then nothing is
            // hidden, and the flag is set anyway.
            if (actionBar != null) {
               actionBar.setLeftFirstViewVisibility(false);
            }
         }

         this.laidOut = true;
      }

   }
}
