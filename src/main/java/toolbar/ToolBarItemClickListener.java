/*
 * Connects a CommonToolBarHost to the tool bar's item click callback. Each click, with its view
 * and item, is forwarded to ToolbarActions.handleItemClick together with the host.
 */
package toolbar;

import android.view.View;

import com.baidu.searchbox.toolbar.BaseToolBarItem;
import com.baidu.searchbox.toolbar.OnCommonToolItemClickListener;

import org.jetbrains.annotations.NotNull;

public final class ToolBarItemClickListener implements OnCommonToolItemClickListener {
   @NotNull
   public final CommonToolBarHost host;

   public ToolBarItemClickListener(@NotNull CommonToolBarHost host) {
      this.host = host;
   }

   @Override
   public final boolean onItemClick(View view, BaseToolBarItem item) {
      // The boolean from handleItemClick is handed back to the tool bar unchanged, so the host's
      // handling decides the result.
      return ToolbarActions.handleItemClick(host, view, item);
   }
}
