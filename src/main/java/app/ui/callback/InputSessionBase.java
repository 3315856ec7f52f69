/*
 * Abstract base for an input session that holds an active state, a hint and a text, and leaves the
 * handling of a LoginResult to subclasses.
 */
package app.ui.callback;

import app.login.history.LoginResult;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class InputSessionBase {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Volatile so a write on one thread is visible to readers on others. Each of the three fields
     * is read and written independently, with no lock tying them together.
     */
    public volatile boolean active;
    public volatile java.lang.String hint;
    public volatile java.lang.String text;

    public InputSessionBase() {
        // Titan hotfix interception of the constructor
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    public abstract void handleRequest(LoginResult result);
}
