/*
 * Hands out one shared ItemDispatcher, creating it on the first call; the check and the assignment
 * are done under the class lock so every caller receives the same instance.
 */
package app.discovery.dispatch;

public class ItemDispatcherHolder {
    public static volatile ItemDispatcher instance;

    public static ItemDispatcher getInstance() {
        ItemDispatcher result;
        synchronized (ItemDispatcherHolder.class) {
            if (instance == null) {
                instance = new ItemDispatcher();
            }
            result = instance;
        }
        return result;
    }
}
