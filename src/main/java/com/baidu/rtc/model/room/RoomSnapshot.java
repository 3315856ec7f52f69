/*
 * Holds a room snapshot as public fields, and its constructor can pass initialization to an
 * interceptor installed in the static field.
 */
package com.baidu.rtc.model.room;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class RoomSnapshot {
    /**
     * When non-null, every constructor call first consults this interceptor.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public long timestamp;

    public String name;

    public List items;

    public int count;

    public RoomRole role;

    public RoomSnapshot() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 of the returned flag means the interceptor takes over: it gets this object and
            // runs the init body, then the constructor returns.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }
}
