/*
 * Subtype of core.ChatPostRunnable that adds no members of its own.
 */
package app.ui2;

import core.ChatPostRunnable;

public interface ItemPresenter extends ChatPostRunnable {
}
