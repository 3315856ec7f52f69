/*
 * Counts a CircleProgressView up from a java.util.Timer. Each run happens on the timer thread and
 * posts a new IncreaseProgressTask to the view, so the progress itself changes on the view's own
 * thread. cancel() clears the shared view field and then cancels the TimerTask, which stops later
 * ticks from posting anything.
 */
package com.baidu.pass.biometrics.face.liveness.enums;

import com.baidu.pass.biometrics.face.liveness.view.face.CircleProgressView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.TimerTask;

public class IncreaseProgressTimerTask extends TimerTask {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set by the constructor and cleared only by cancel; a null value means no further steps
     * happen.
     */
    public CircleProgressView view;

    public IncreaseProgressTimerTask(CircleProgressView circleProgressView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{circleProgressView};
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.view = circleProgressView;
    }

    /**
     * Static accessor that each posted IncreaseProgressTask uses at run time; it throws
     * NullPointerException if the task argument is null.
     */
    public static CircleProgressView getView(IncreaseProgressTimerTask increaseProgressTimerTask) {
        return increaseProgressTimerTask.view;
    }

    @Override // java.util.TimerTask
    public boolean cancel() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Cancelling the TimerTask does not remove runnables already posted to the view. Clearing
        // the view first means those steps find null and skip their update.
        this.view = null;
        return super.cancel();
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Read once: cancel() may clear the field from another thread.
            CircleProgressView circleProgressView = this.view;
            if (circleProgressView != null) {
                circleProgressView.post(new IncreaseProgressTask(this));
            }
        }
    }
}
