/*
 * Value object carrying a single visible flag, sent to say whether the empty chat item view should
 * show. equals, hashCode and toString depend only on that flag, so two events with the same flag
 * compare equal and hash alike.
 */
package app.chat.history;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ChatItemEmptyVisibilityEvent {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public boolean visible;

    /**
     * If an interceptor sets bit 1 of the init flag, it receives the argument in initArgs and runs
     * the constructor body itself, and visible is not assigned by the line below.
     */
    public ChatItemEmptyVisibilityEvent(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = visible;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.visible = visible;
    }

    @Override
    public String toString() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // For example, new ChatItemEmptyVisibilityEvent(true) prints as
        // ChatItemEmptyVisibilityEvent(isVisible=true).
        return "ChatItemEmptyVisibilityEvent(isVisible=" + this.visible + ")";
    }

    @Override
    public int hashCode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return result.intValue;
            }
        }
        // true hashes to 1 and false to 0, which keeps hashCode consistent with equals.
        boolean visible = this.visible;
        if (visible) {
            return 1;
        }
        return visible ? 1 : 0;
    }

    @Override
    public boolean equals(Object obj) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, obj);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The same reference is always equal; otherwise only another event of this exact class
        // with the same flag matches, and null never does.
        if (this != obj) {
            return (obj instanceof ChatItemEmptyVisibilityEvent) && this.visible == ((ChatItemEmptyVisibilityEvent) obj).visible;
        }
        return true;
    }
}
