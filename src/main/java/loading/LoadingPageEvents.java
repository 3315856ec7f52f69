/*
 * It only holds the two callback interfaces, and the private constructor keeps it from being
 * instantiated.
 */
package loading;

/**
 * What a {@link LoadingPage} reports to its container.
 */
public final class LoadingPageEvents {

    private LoadingPageEvents() {
    }

    /** Told by the page. */
    public interface Callback {
    }

    /** Told when the user asks to load the page again from the error view. */
    public interface Listener {
        void onRetry();
    }
}
