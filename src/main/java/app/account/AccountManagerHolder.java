/*
 * Gives access to one shared BoxAccountManager. The static initializer wraps
 * AccountManagerProvider.INSTANCE in a Kotlin Lazy. getAccountManager returns that Lazy's value,
 * unless an installed interceptor returns a non-null result first.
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

public final class AccountManagerHolder {
    public static Lazy accountManagerLazy;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // A Titan hotfix may take over class initialization and skip the default setup
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-2011558046, "Lqk/b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // When bit 1 of the interceptor's flags is set, its post-init step runs instead of
                // the default setup, and accountManagerLazy is not assigned here.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2011558046, "Lqk/b;");
                } else {
                    accountManagerLazy = LazyKt.lazy(AccountManagerProvider.INSTANCE);
                }
            } else {
                accountManagerLazy = LazyKt.lazy(AccountManagerProvider.INSTANCE);
            }
        } else {
            accountManagerLazy = LazyKt.lazy(AccountManagerProvider.INSTANCE);
        }
    }

    public static final BoxAccountManager getAccountManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (BoxAccountManager) result.objValue;
            }
        }
        // A Kotlin lazy made with no mode is synchronized, so concurrent first calls share one
        // manager, created by the provider only once.
        return (BoxAccountManager) accountManagerLazy.getValue();
    }
}
