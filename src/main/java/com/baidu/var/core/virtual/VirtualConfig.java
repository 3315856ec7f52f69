/*
 * Holds settings as plain fields whose defaults are set in the constructor; each getter and setter
 * first offers the call to a Titan interceptor and touches the field only when the hook returns
 * null. Deprecated setters still write their fields, except setReuseFrame, which stores nothing.
 * modelPath has no default and stays null until setModelPath is called.
 */
package com.baidu.var.core.virtual;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VirtualConfig {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public float silentFrameCount;
    public int templateHeight;
    public int visualize;
    public int thread;
    public String modelPath;
    public int merge3D;

    public VirtualConfig() {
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
        // These defaults apply only when no hook claimed the constructor; if one did, every field
        // keeps its Java default of 0, 0.0f or null.
        this.visualize = 0;
        this.thread = 3;
        this.merge3D = 1;
        this.templateHeight = 960;
        this.silentFrameCount = 5.0f;
    }

    public String getModelPath() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                // The hook's objValue is cast to String, so a non-String value throws
                // ClassCastException here.
                return (String) result.objValue;
            }
        }
        return this.modelPath;
    }

    public void setModelPath(String modelPath) {
        Interceptable interceptable = $ic;
        // A non-null InterceptResult means the hook handled the call, so the field is left
        // unchanged.
        if (interceptable == null || interceptable.invokeL(1048583, this, modelPath) == null) {
            this.modelPath = modelPath;
        }
    }

    @Deprecated
    public void setTemplateHeight(int templateHeight) {
        Interceptable interceptable = $ic;
        // Deprecated but still stores the value, which getTemplateHeight then returns; the default
        // is 960.
        if (interceptable == null || interceptable.invokeI(1048586, this, templateHeight) == null) {
            this.templateHeight = templateHeight;
        }
    }

    public int getTemplateHeight() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048579, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return this.templateHeight;
    }

    @Deprecated
    public void setThread(int thread) {
        Interceptable interceptable = $ic;
        // Still stored despite the deprecation; the default is 3.
        if (interceptable == null || interceptable.invokeI(1048587, this, thread) == null) {
            this.thread = thread;
        }
    }

    public int getThread() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048580, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return this.thread;
    }

    public int getVisualize() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048581, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return this.visualize;
    }

    public void setVisualize(int visualize) {
        Interceptable interceptable = $ic;
        // No range check, so any int is stored (default 0); this setter does not call the native
        // setVisualize.
        if (interceptable == null || interceptable.invokeI(1048588, this, visualize) == null) {
            this.visualize = visualize;
        }
    }

    @Deprecated
    public void setMerge3D(int merge3D) {
        Interceptable interceptable = $ic;
        // Stored as given with no check; the default is 1.
        if (interceptable == null || interceptable.invokeI(1048582, this, merge3D) == null) {
            this.merge3D = merge3D;
        }
    }

    public int getMerge3D() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return this.merge3D;
    }

    public float getSilentFrameCount() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) {
                // Reads floatValue rather than intValue to match the float field.
                return result.floatValue;
            }
        }
        return this.silentFrameCount;
    }

    @Deprecated
    public void setSilentFrameCount(float silentFrameCount) {
        Interceptable interceptable = $ic;
        // invokeF passes the float to the hook without boxing; without a hook the value is stored
        // unchecked (default 5.0f).
        if (interceptable == null || interceptable.invokeF(1048585, this, silentFrameCount) == null) {
            this.silentFrameCount = silentFrameCount;
        }
    }

    @Deprecated
    public void setReuseFrame(int reuseFrame) {
        // Only the hook ever sees reuseFrame; with no hook the call does nothing, and no field
        // holds the value.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeI(1048584, this, reuseFrame);
        }
    }
}
