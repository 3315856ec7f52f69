/*
 * Pairs a common tool bar with the global layout listener kept for it.
 */
package toolbar;

import android.view.ViewTreeObserver;

import com.baidu.searchbox.toolbar.CommonToolBar;

public final class ToolBarState {
   public CommonToolBar toolBar;
   public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
}
