/*
 * Gives tool bar code its own nullable extension object, apart from ExtensionHost's, with a getter
 * and a setter.
 */
package toolbar;

import org.jetbrains.annotations.Nullable;

public interface ToolBarExtHost extends ExtContextProvider {
   @Nullable
   Object getToolBarExtObject();

   @Nullable
   Object setToolBarExtObject(@Nullable Object extObject);
}
