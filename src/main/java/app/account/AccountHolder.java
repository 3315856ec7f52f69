/*
 * Supplies a shared BoxAccountManager: the static block builds the lazy and getAccountManager
 * reads it. Both steps check with the hotfix runtime first. Class initialization may put an
 * interceptor into $ic or take over initialization entirely. getAccountManager returns the
 * interceptor's object whenever it answers.
 */
package app.account;

import com.baidu.searchbox.account.BoxAccountManager;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds the account manager behind a lazy, so AccountManagerProvider (the account service lookup) runs only on first use.
 */
public final class AccountHolder {
    /**
     * Assigned only in the static block. LazyKt.lazy with just an initializer uses synchronized
     * mode, so concurrent first calls share one computed value, which is then cached.
     */
    public static Lazy accountLazy;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-2011498464, "Lqm/b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // Bit 1 means the runtime has taken over class initialization: only
                // invokePostClinit runs and the lazy is not created here. The two else branches
                // below build it when there is no result or no runtime.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2011498464, "Lqm/b;");
                } else {
                    accountLazy = LazyKt.lazy(AccountManagerProvider.INSTANCE);
                }
            } else {
                accountLazy = LazyKt.lazy(AccountManagerProvider.INSTANCE);
            }
        } else {
            accountLazy = LazyKt.lazy(AccountManagerProvider.INSTANCE);
        }
    }

    public static final BoxAccountManager getAccountManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result means the interceptor handled the call; its objValue is cast and
            // returned, and the lazy is never read.
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (BoxAccountManager) result.objValue;
            }
        }
        return (BoxAccountManager) accountLazy.getValue();
    }
}
