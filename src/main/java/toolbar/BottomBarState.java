/*
 * Holds a page's unified bottom bar, its view, a flag for whether layout has happened, and a
 * layout listener kept alongside them.
 */
package toolbar;

import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.searchbox.unifiedtoolbar.templates.UnifiedBottomBar;

public final class BottomBarState {
   public UnifiedBottomBar bottomBar;
   public View view;
   public boolean laidOut;
   public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
}
