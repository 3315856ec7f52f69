/*
 * Tracks whether a tip has been shown by keeping a boolean in the app's default SharedPreferences
 * and caching it in a static field. isTipShown reads through the cache, while hasShownTip goes to
 * storage each time. markTipShown updates both, so later isTipShown calls see true without
 * touching preferences. getTipLayout picks one of two layouts from a shown state its caller passes
 * in.
 */
package chat.hosting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import appcontext.AppContextHolder;

public final class ChatHostingTip {
    public transient FieldHolder $fh;
    public static Interceptable $ic = null;
    private static final String CHAT_HOSTING_TIP_KEY = "chat_hosting_tip_has_shown";
    /**
     * Stays null until the first isTipShown or markTipShown call; setting it back to null makes
     * the next isTipShown reload the value from preferences.
     */
    public static Boolean shownCache;

    static {
        InterceptResult invokeClinit;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null && (invokeClinit = interceptable.invokeClinit(1950751906, "Lmj0/a;")) != null) {
            Interceptable interceptor = invokeClinit.interceptor;
            if (interceptor != null) {
                $ic = interceptor;
            }
            if ((invokeClinit.flags & 1) != 0) {
                interceptable.invokePostClinit(1950751906, "Lmj0/a;");
            }
        }
    }

    public static final boolean hasShownTip() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65537, null)) != null) {
            return invokeV.booleanValue;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext());
        // A missing preferences object counts as not shown.
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(CHAT_HOSTING_TIP_KEY, false);
    }

    /**
     * Because this method returns nothing, any non-null interceptor result ends the call. The
     * cache is set before the write, and apply() stores asynchronously, so isTipShown reports true
     * at once even before the disk write finishes.
     */
    public static final void markTipShown() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeV(65539, null) != null) {
                return;
            }
        }
        shownCache = Boolean.TRUE;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext()).edit();
        edit.putBoolean(CHAT_HOSTING_TIP_KEY, true);
        edit.apply();
    }

    public static final boolean isTipShown() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65540, null)) != null) {
            return invokeV.booleanValue;
        }
        // Preferences are read only on the first call; later calls return the cached value and do
        // not see changes written elsewhere to the same key.
        if (shownCache == null) {
            shownCache = Boolean.valueOf(hasShownTip());
        }
        Boolean bool = shownCache;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    /**
     * Takes the shown state as an argument rather than reading it, so the caller decides whether
     * to pass isTipShown or hasShownTip.
     */
    public static final int getTipLayout(boolean shown) {
        InterceptResult invokeZ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeZ = interceptable.invokeZ(65538, null, shown)) != null) {
            return invokeZ.intValue;
        }
        // Layout resource ids of the two tip variants.
        if (shown) {
            return 2131493704;
        }
        return 2131493705;
    }
}
