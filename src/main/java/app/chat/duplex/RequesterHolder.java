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

    /** The group chat presenter's name for the current requester ([instance]; null before the first). */
    public static JsonRequester current() {
        return instance;
    }
}
