/*
 * Resolves a host's tool bar mode. The host is ignored, and NORMAL is always returned.
 */
package toolbar;

import com.baidu.searchbox.toolbar.CommonToolBar$ToolbarMode;

import org.jetbrains.annotations.NotNull;

public final class ToolbarModeResolver {
   @NotNull
   public static CommonToolBar$ToolbarMode resolveMode(@NotNull CommonToolBarHost host) {
      return CommonToolBar$ToolbarMode.NORMAL;
   }
}
