/*
 * Declares a non-null Android context for extension code.
 */
package toolbar;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ExtContextProvider {
   @NotNull
   Context getExtContext();
}
