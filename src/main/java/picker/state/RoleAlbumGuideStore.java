/*
 * Remembers across sessions whether the role album guide has been shown, as one boolean in
 * PreferencesStore. A single INSTANCE is created during class initialization. Callers read the
 * flag with hasShownRoleAlbumGuide and set it with markRoleAlbumGuideShown. Nothing here clears
 * the flag, so once marked, the guide reads as shown from then on.
 */
package picker.state;

import app.prefs2.PreferencesStore;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class RoleAlbumGuideStore {
    /**
     * Shared instance, assigned in the static block unless the class-init result sets flag bit 1,
     * in which case that assignment is skipped.
     */
    public static RoleAlbumGuideStore INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1954446052, "Lmn0/c;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The patched initializer replaces the original one
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1954446052, "Lmn0/c;");
                        break initialize;
                    }
                }
            }
            INSTANCE = new RoleAlbumGuideStore();
        }
    }

    public RoleAlbumGuideStore() {
        // If the interceptor's init context comes back with flag bit 1, construction is handed to
        // invokeInitBody and the constructor returns at once.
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

    public final boolean hasShownRoleAlbumGuide() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Defaults to false, so a preference that was never written reads as not shown.
        return PreferencesStore.getInstance().getBoolean("key_has_show_role_album_guide", false);
    }

    public final void markRoleAlbumGuideShown() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Uses the same key as hasShownRoleAlbumGuide; changing one without the other would
            // stop the read from seeing this write.
            PreferencesStore.getInstance().putBoolean("key_has_show_role_album_guide", true);
        }
    }
}
