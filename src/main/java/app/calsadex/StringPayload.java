/*
 * Payload that wraps one string in a public text field.
 */
package app.calsadex;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class StringPayload implements Payload {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    
    public String text;

    public StringPayload(String text) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // The argument travels in initArgs so that a hook taking over construction can read
            // it.
            context.initArgs = new Object[]{text};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When the hook runs the body, the constructor returns before text is assigned, so the
            // field holds whatever the hook sets.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.text = text;
    }

}
