/*
 * Holds a camera preview size as public width and height fields, built either from two ints or
 * from an android.hardware.Camera.Size. CameraSurfaceView uses it both for its candidate list and
 * for the preview size it picks. toString gives a debug form such as CameraSize{width=640,
 * height=480}.
 */
package com.baidu.pass.biometrics.face.liveness.view.face;

import android.hardware.Camera;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CameraSize {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public int width;
    public int height;

    /**
     * No range check is made, so any int is stored, including zero or a negative value. When $ic
     * flags the call, the interceptable runs the body and the fields are not assigned here.
     */
    public CameraSize(int width, int height) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{width, height};
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.width = width;
        this.height = height;
    }

    public CameraSize(Camera.Size size) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{size};
            interceptable.invokeUnInit(65537, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        // The int values are copied at construction, so later changes to size are not seen here. A
        // null size throws NullPointerException.
        this.width = size.width;
        this.height = size.height;
    }

    @Override
    public String toString() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? "CameraSize{width=" + this.width + ", height=" + this.height + '}' : (String) invokeV.objValue;
    }
}
