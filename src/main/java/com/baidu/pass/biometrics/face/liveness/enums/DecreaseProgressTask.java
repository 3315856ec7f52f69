/*
 * Lowers a CircleProgressView's progress by one step when run, never going below 0.
 * DecreaseProgressTimerTask creates one of these on each tick and posts it to the view. The view
 * is looked up through the timer task when the step runs, so a queued step does nothing once
 * cancel has cleared the view.
 */
package com.baidu.pass.biometrics.face.liveness.enums;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DecreaseProgressTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DecreaseProgressTimerTask task;

    public DecreaseProgressTask(DecreaseProgressTimerTask decreaseProgressTimerTask) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{decreaseProgressTimerTask};
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.task = decreaseProgressTimerTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        int progress;
        Interceptable interceptable = $ic;
        // The body runs only when $ic is unset or its call returns null. Example: progress 1
        // becomes 0, and at 0 nothing changes.
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && DecreaseProgressTimerTask.getView(this.task) != null && (progress = DecreaseProgressTimerTask.getView(this.task).getProgress()) > 0) {
            DecreaseProgressTimerTask.getView(this.task).setProgress(progress - 1);
        }
    }
}
