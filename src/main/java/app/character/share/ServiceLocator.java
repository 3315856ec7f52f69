package app.character.share;

public class ServiceLocator {
    public static volatile ShareService instance;

    /**
     * Creation happens under the class lock, so at most one instance exists.
     */
    public static ShareService getInstance() {
        ShareService result;
        synchronized (ServiceLocator.class) {
            if (instance == null) {
                instance = new ShareService();
            }
            result = instance;
        }
        return result;
    }
}
