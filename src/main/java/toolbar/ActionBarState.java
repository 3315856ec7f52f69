/*
 * Groups the mutable fields kept for a page's action bar: the bar, its template and container, the
 * title and root views, an index, and flags. The mode field starts at -1 and enabled starts at
 * true.
 */
package toolbar;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.BdActionBar$ActionbarTemplate;

public final class ActionBarState {
   public BdActionBar actionBar;
   public BdActionBar$ActionbarTemplate template;
   public FrameLayout container;
   public View titleView;
   public int index;
   public boolean enabled = true;
   public int mode = -1;
   public boolean hidden;
   public View rootView;
}
