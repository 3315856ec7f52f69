/*
 * Extends ChatPostRunnable with setters for mode, index and enabled flag, plus reset and load.
 */
package app.items2;

import app.core.ChatPostRunnable;

public interface Controller extends ChatPostRunnable {
    void setMode(int type);

    void setIndex(int index);

    void setEnabled(boolean enabled);

    void reset();

    void load();
}
