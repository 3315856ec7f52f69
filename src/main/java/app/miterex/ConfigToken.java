package app.miterex;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * Marker type. MiteRex(ConfigToken) ignores the value, and null is passed.
 */
public class ConfigToken {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
}
