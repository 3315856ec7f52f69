/*
 * Extends ChatPostRunnable with bulk removal, an index range setter and per-item iteration through
 * a two-argument callback.
 */
package app.items2;

import app.core.ChatPostRunnable;

import kotlin.jvm.functions.Function2;

public interface ItemSet extends ChatPostRunnable {
    void removeAll();
    void setRange(int startIndex, int endIndex);
    void forEachItem(Function2 consumer);
}
