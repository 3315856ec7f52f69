/*
 * Keeps a flag in PreferencesStore that records whether the history-chat content popup has been
 * shown, so the popup is offered only until markHistoryPopupShown is called. Callers reach it
 * through the INSTANCE singleton created in the static initializer. shouldShowHistoryPopup reads
 * the flag and markHistoryPopupShown writes it.
 */
package app.popup;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.prefs2.PreferencesStore;

public final class HistoryChatPopupState {

    /**
     * The flag stays absent or false until the popup is marked as shown. Because
     * shouldShowHistoryPopup reads it with a default of false, a store without the key returns
     * true.
     */
    private static final String PREF_KEY = "has_show_history_chat_content_popup_window";

    public static HistoryChatPopupState INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1665384041, "Lck0/e;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // When bit 0 of the flags is set, normal initialization is skipped and
                    // INSTANCE is left null.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1665384041, "Lck0/e;");
                        break init;
                    }
                }
            }
            // Reached only when there is no class interceptor, when it returns null, or when its
            // flags leave bit 0 clear.
            INSTANCE = new HistoryChatPopupState();
        }
    }

    public HistoryChatPopupState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public final boolean shouldShowHistoryPopup() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The stored value is negated, so a stored true (already shown) gives false. For example,
        // the first call returns true, and after markHistoryPopupShown later calls return false.
        return !PreferencesStore.getInstance().getBoolean(PREF_KEY, false);
    }

    public final void markHistoryPopupShown() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Writes true, and nothing here ever sets the key back to false.
            PreferencesStore.getInstance().putBoolean(PREF_KEY, true);
        }
    }
}
