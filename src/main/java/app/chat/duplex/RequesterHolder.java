package app.chat.duplex;

public class RequesterHolder {
    public static volatile JsonRequester instance;

    public static JsonRequester getInstance() {
        JsonRequester current;
        // Locking on the class makes concurrent first calls share one JsonRequester.
        synchronized (RequesterHolder.class) {
            if (instance == null) {
                instance = new JsonRequester();
            }
            current = instance;
        }
        return current;
    }
}
