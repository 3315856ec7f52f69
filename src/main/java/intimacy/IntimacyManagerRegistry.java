/*
 * Gives a static entry point that returns the IntimacyManager held by IntimacyUpdaterHolder. It
 * also keeps one shared IntimacyLoaderImpl, created when the class loads. Callers go through
 * getIntimacyManager rather than building a manager.
 */
package intimacy;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import app.intimacy.update.IntimacyUpdaterHolder;

public final class IntimacyManagerRegistry {
   @NotNull
   public static final IntimacyManagerRegistry instance = new IntimacyManagerRegistry();
   @NotNull
   public static final IntimacyLoaderImpl loader = new IntimacyLoaderImpl();

   public IntimacyManagerRegistry() {
   }

   @JvmStatic
   @NotNull
   public static final IntimacyManager getIntimacyManager() {
      return IntimacyUpdaterHolder.getInstance();
   }
}
