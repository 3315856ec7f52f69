/*
 * Keeps the screen on by setting the window's keep-screen-on flag. acquire sets the flag on the
 * activity's window and returns a token that carries the activity, and release clears the flag
 * through that token. Callers hold the token without looking inside it and pass it back later.
 */
package screenstate;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen of a page in sight on (a picture or video page): acquire() while the page is started,
 * release() when it stops.
 */
public final class ScreenStateManager {
    /** The page that holds the screen on. */
    private static final class Token {
        final Activity activity;

        Token(Activity activity) {
            this.activity = activity;
        }
    }

    public static final class Provider {
        private static final ScreenStateManager INSTANCE = new ScreenStateManager();

        public static ScreenStateManager getInstance() {
            return INSTANCE;
        }
    }

    /** Keeps activity's screen on (when keepOn) and answers the token to release it with. */
    public Object acquire(Object previous, Activity activity, boolean keepOn, boolean checkState, boolean fromSwan) {
        // The previous token is released first, so acquiring again never leaves an earlier page's
        // flag set.
        release(previous);
        // With no activity, or with keepOn false, nothing is set and the caller gets null, which a
        // later release passes over.
        if (activity == null || !keepOn) {
            return null;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return new Token(activity);
    }

    public void release(Object token) {
        // The instanceof check turns release into a no-op for null or for any object that acquire
        // did not make.
        if (token instanceof Token) {
            ((Token) token).activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
