/*
 * Collects FPS guide settings, a fixed name and an enabled flag, and produces a GuideOptions from
 * them. setEnabled returns the builder so calls can be chained, and build passes the builder
 * itself to GuideOptions. Each method first lets the Titan interceptor supply its result.
 */
package app.guide2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class FpsConfigBuilder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String name;
    /**
     * The flag stays false until setEnabled is called, because the constructor leaves it at the
     * Java default.
     */
    public boolean enabled;

    public FpsConfigBuilder() {
        // A Titan patch may take over the whole constructor body.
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
        // Only the unintercepted constructor assigns the name; when the interceptor takes over the
        // body, this line is skipped.
        this.name = "fps_newapp";
    }

    public final FpsConfigBuilder setEnabled(boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null intercept result is returned as the builder, and in that case this
            // builder's flag is left unchanged.
            InterceptResult result = interceptable.invokeZ(1048577, this, enabled);
            if (result != null) {
                return (FpsConfigBuilder) result.objValue;
            }
        }
        this.enabled = enabled;
        return this;
    }

    public final GuideOptions build() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (GuideOptions) result.objValue;
            }
        }
        // GuideOptions receives the builder object itself rather than copies of its fields.
        return new GuideOptions(this);
    }
}
