/*
 * Shows the camera preview inside a circle. onMeasure builds a circular Path centred in the
 * measured area, and draw clips each frame to that path before the SurfaceView draws.
 * getOptimalPreviewSize picks one of the camera's supported preview sizes and caches it.
 * getRotateAngle combines the display rotation with the orientation of camera cameraId. Each
 * method first offers the call to $ic and uses its result when it returns one.
 */
package com.baidu.pass.biometrics.face.liveness.view.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.List;

public class CameraSurfaceView extends SurfaceView {
    public static Interceptable $ic = null;
    public static final int DEFAULT_HEIGHT = 480;
    public static final int DEFAULT_WIDTH = 640;
    public static final String TAG = "CameraPreview";
    public transient FieldHolder $fh;
    /**
     * center and circlePath are created by initPaths, rewritten by onMeasure and read by draw.
     */
    public Point center;
    public Path circlePath;
    /**
     * The camera whose facing and orientation getRotateAngle reads; as an int field it starts at
     * 0.
     */
    public int cameraId;
    /**
     * Cache for getOptimalPreviewSize; once it is non-null it is returned unchanged, whatever
     * parameters a later call passes.
     */
    public CameraSize previewSize;

    public CameraSurfaceView(Context context) {
        super(context);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        initPaths(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet};
            interceptable.invokeUnInit(65537, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        initPaths(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet, defStyleAttr};
            interceptable.invokeUnInit(65538, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65538, initContext);
                return;
            }
        }
        initPaths(context);
    }

    // Prefers sizes up to 1000 px on each side; falls back to every supported size.
    private List getCandidateSizes(Camera.Parameters parameters) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65540, this, parameters)) != null) {
            return (List) invokeL.objValue;
        }
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if (supportedPreviewSizes == null || supportedPreviewSizes.size() == 0) {
            // getOptimalPreviewSize treats null like an empty list and falls back to the default
            // size.
            return null;
        }
        ArrayList candidates = new ArrayList();
        int j = 0;
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size size = supportedPreviewSizes.get(i);
            // Example: from 1920x1080, 960x720 and 640x480 the candidates are 960x720 and 640x480.
            // If only 1920x1080 and 1280x720 were listed, neither passes, and the loop below
            // copies both.
            if (size.height <= 1000 && size.width <= 1000) {
                candidates.add(new CameraSize(size));
            }
        }
        if (candidates.isEmpty()) {
            while (j < supportedPreviewSizes.size()) {
                candidates.add(new CameraSize(supportedPreviewSizes.get(j)));
                j++;
            }
        }
        return candidates;
    }

    private void initPaths(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65539, this, context) == null) {
            this.circlePath = new Path();
            this.center = new Point();
        }
    }

    @Override // android.view.SurfaceView, android.view.View
    public void draw(Canvas canvas) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, canvas) == null) {
            // From API 26 the one-argument clipPath intersects the current clip with the circle.
            // Earlier versions pass Region.Op.REPLACE, so the circle becomes the whole clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipPath(this.circlePath);
            } else {
                canvas.clipPath(this.circlePath, Region.Op.REPLACE);
            }
            super.draw(canvas);
        }
    }

    public CameraSize getOptimalPreviewSize(Camera.Parameters parameters) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, parameters)) != null) {
            return (CameraSize) invokeL.objValue;
        }
        CameraSize cameraSize = this.previewSize;
        if (cameraSize != null) {
            return cameraSize;
        }
        List candidateSizes = getCandidateSizes(parameters);
        // The default is set before the loop, so it is the result when no candidate is accepted.
        this.previewSize = new CameraSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        if (candidateSizes == null || candidateSizes.size() == 0) {
            return this.previewSize;
        }
        // maxAspectRatio caps the aspect ratio (width/height, at most 2) and minHeightRatio sets
        // the minimum height relative to the layout width (at least 1). Each accepted size
        // tightens both, so later sizes must be no wider in ratio and at least as tall.
        float maxAspectRatio = 2.0f;
        float minHeightRatio = 1.0f;
        for (CameraSize size : (List<CameraSize>) candidateSizes) {
            // Needs layout params to be set on the view; each preview height is compared with the
            // layout width.
            float heightRatio = (float) size.height / getLayoutParams().width;
            float aspectRatio = size.width / (float) size.height;
            boolean ratioFits = aspectRatio >= 1.0f && aspectRatio <= maxAspectRatio;
            boolean tallEnough = heightRatio >= minHeightRatio;
            // Example with layout width 480: 640x480 has ratio 1.33 and height ratio 1.0, so it is
            // taken and the limits become 1.33 and 1.0. Next, 800x600 (1.33, 1.25) is taken too,
            // while 960x540 is rejected because 1.78 exceeds 1.33. The result depends on the order
            // of the list.
            if (ratioFits && tallEnough) {
                this.previewSize = size;
                minHeightRatio = heightRatio;
                maxAspectRatio = aspectRatio;
            }
        }
        if (this.previewSize == null) {
            this.previewSize = new CameraSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        return this.previewSize;
    }

    public int getRotateAngle() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048578, this)) != null) {
            return invokeV.intValue;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, cameraInfo);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        // Display rotation codes 0, 1, 2 and 3 map to 0, 90, 180 and 270 degrees; any other value
        // leaves 0.
        if (rotation != 0) {
            if (rotation != 1) {
                if (rotation != 2) {
                    if (rotation == 3) {
                        degrees = 270;
                    }
                } else {
                    degrees = 180;
                }
            } else {
                degrees = 90;
            }
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: orientation 270 with the display at 90 gives (360 - 0) % 360 = 0.
            // Front-camera images are mirrored, so the sum is subtracted from 360.
            return (360 - ((cameraInfo.orientation + degrees) % 360)) % 360;
        }
        // Back example: orientation 90 with the display at 0 gives 90. Adding 360 before the %
        // keeps the result in 0..359, e.g. 90 - 180 + 360 = 270.
        return ((cameraInfo.orientation - degrees) + 360) % 360;
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048579, this, widthMeasureSpec, heightMeasureSpec) == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Takes the sizes from the measure specs as given, ignoring their modes, and later
            // sets them as the measured size.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int centerX = width >> 1;
            this.center.x = centerX;
            int centerY = height >> 1;
            this.center.y = centerY;
            // The radius is half the smaller side, so the circle fits inside the view; e.g.
            // 720x1280 gives centre (360, 640) and radius 360.
            int radius = Math.min(centerX, centerY);
            this.circlePath.reset();
            this.circlePath.addCircle(this.center.x, this.center.y, radius, Path.Direction.CCW);
            setMeasuredDimension(width, height);
        }
    }
}
