/*
 * Exposes an ActionBarHost as an ActionBarCallback, storing the host in a final field and defining
 * no methods of its own.
 */
package toolbar;

import org.jetbrains.annotations.NotNull;

import actionbar.ActionBarCallback;

public final class ActionBarTargetAdapter implements ActionBarCallback {
   @NotNull
   public final ActionBarHost target;

   public ActionBarTargetAdapter(@NotNull ActionBarHost host) {
      target = host;
   }
}
