/*
 * Raises a CircleProgressView's progress by one step when run, never going above 100.
 * IncreaseProgressTimerTask creates one of these on each tick and posts it to the view. The view
 * is looked up through the timer task when the step runs, so a queued step does nothing once
 * cancel has cleared the view.
 */
package com.baidu.pass.biometrics.face.liveness.enums;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IncreaseProgressTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IncreaseProgressTimerTask task;

    public IncreaseProgressTask(IncreaseProgressTimerTask increaseProgressTimerTask) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{increaseProgressTimerTask};
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.task = increaseProgressTimerTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        int progress;
        Interceptable interceptable = $ic;
        // The body runs only when $ic is unset or its call returns null. Example: progress 99
        // becomes 100, and at 100 nothing changes.
        if ((interceptable == null || interceptable.invokeV(1048576, this) == null) && IncreaseProgressTimerTask.getView(this.task) != null && (progress = IncreaseProgressTimerTask.getView(this.task).getProgress()) < 100) {
            IncreaseProgressTimerTask.getView(this.task).setProgress(progress + 1);
        }
    }
}
