/*
 * Unlike CameraX's ListenableFuture, this has no get or cancel; binding a controller completes it.
 */
package androidx.camera.view;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's initialization future: listeners run on their executor once it is done. */
public final class CameraFuture {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean done;

    public synchronized void addListener(Runnable listener, Executor executor) {
        Runnable task = () -> executor.execute(listener);
        if (done) {
            task.run();
        } else {
            pending.add(task);
        }
    }

    public boolean isDone() {
        return done;
    }

    void complete() {
        List<Runnable> toRun;
        synchronized (this) {
            if (done) return;
            done = true;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) r.run();
    }
}
