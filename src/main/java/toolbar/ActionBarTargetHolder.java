/*
 * Exposes an ActionBarHost as an ActionBarListener, storing the host in a final field and defining
 * no methods of its own.
 */
package toolbar;

import org.jetbrains.annotations.NotNull;

import actionbar.ActionBarListener;

public final class ActionBarTargetHolder implements ActionBarListener {
   @NotNull
   public final ActionBarHost target;

   public ActionBarTargetHolder(@NotNull ActionBarHost host) {
      target = host;
   }
}
