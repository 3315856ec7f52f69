package app.holder;

public class ServiceHolder {
    public static volatile HostingGuideService instance = null;

    public static HostingGuideService getInstance() {
        HostingGuideService current;
        // The lock ensures concurrent first calls create only one HostingGuideService.
        synchronized (ServiceHolder.class) {
            if (instance == null) {
                instance = new HostingGuideService();
            }
            // Copied inside the lock so the value returned is the one seen there.
            current = instance;
        }
        return current;
    }
}
