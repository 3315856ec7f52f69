/*
 * Lazily creates one shared AppIdStore on first request; the check and the creation both run under
 * the class lock, so concurrent callers get the same object.
 */
package app.character.share;

import ai.share.AppIdStore;

public class ServiceLocator {
    public static volatile AppIdStore instance;

    public static AppIdStore getInstance() {
        AppIdStore result;
        synchronized (ServiceLocator.class) {
            if (instance == null) {
                instance = new AppIdStore();
            }
            result = instance;
        }
        return result;
    }
}
