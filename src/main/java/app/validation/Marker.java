/*
 * Holds no data of its own; InterpreterFactory's one-argument constructor accepts it and discards
 * it.
 */
package app.validation;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class Marker {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
}
