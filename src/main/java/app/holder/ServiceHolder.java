package app.holder;

public class ServiceHolder {
    public static volatile Service instance = null;

    public static Service getInstance() {
        Service current;
        // The lock ensures concurrent first calls create only one Service.
        synchronized (ServiceHolder.class) {
            if (instance == null) {
                instance = new Service();
            }
            // Copied inside the lock so the value returned is the one seen there.
            current = instance;
        }
        return current;
    }
}
