/*
 * Adds a nullable extension object that can be read, or replaced by a new nullable one.
 */
package toolbar;

import org.jetbrains.annotations.Nullable;

public interface ExtensionHost extends ExtContextProvider {
   @Nullable
   Object getExtObject();

   @Nullable
   Object replaceExtObject(@Nullable Object extObject);
}
