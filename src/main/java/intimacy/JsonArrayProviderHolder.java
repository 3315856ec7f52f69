/*
 * Gives a shared instance whose getter passes straight through to IntimacyConfig for the
 * JsonArrayProvider. It stores nothing, so each call reflects what IntimacyConfig currently
 * returns.
 */
package intimacy;

import org.jetbrains.annotations.NotNull;

import scheme.IntimacyConfig;

public final class JsonArrayProviderHolder {
   public static final JsonArrayProviderHolder instance = new JsonArrayProviderHolder();

   public JsonArrayProviderHolder() {
   }

   @NotNull
   public final JsonArrayProvider getJsonArrayProvider() {
      return IntimacyConfig.getJsonArrayProvider();
   }
}
