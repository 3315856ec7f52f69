/*
 * Gives a shared instance whose getter returns whatever InfoProviderFactory.getInfoProvider
 * supplies, asking the factory again on every call and keeping no reference itself.
 */
package intimacy;

import org.jetbrains.annotations.NotNull;

import scheme.InfoProviderFactory;

public final class InfoProviderHolder {
   public static final InfoProviderHolder instance = new InfoProviderHolder();

   public InfoProviderHolder() {
   }

   @NotNull
   public final InfoProvider getInfoProvider() {
      return InfoProviderFactory.getInfoProvider();
   }
}
