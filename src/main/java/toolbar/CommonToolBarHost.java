/*
 * Declares what a page supplies to a common tool bar: a mode that may be null, a non-null item
 * list, and an item click handler returning a boolean.
 */
package toolbar;

import android.view.View;

import com.baidu.searchbox.toolbar.BaseToolBarItem;
import com.baidu.searchbox.toolbar.CommonToolBar$ToolbarMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface CommonToolBarHost extends ToolBarExtHost {
   @Nullable
   CommonToolBar$ToolbarMode getMode();

   boolean onToolItemClick(@NotNull View view, @NotNull BaseToolBarItem item);

   @NotNull
   List getItems();
}
