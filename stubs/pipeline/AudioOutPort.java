/*
 * Stand-in for the audio pipeline library (pipeline.*, not served): the out-port of a processing stage;
 * it hands a frame to the in-ports connected to it until it is released.
 */
package pipeline;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioOutPort {
    private final List<AudioInPort> targets = new CopyOnWriteArrayList<>();
    private volatile boolean released;

    public void connect(AudioInPort target) {
        targets.add(target);
    }

    public void push(Object frame) {
        if (released) {
            return;
        }
        for (AudioInPort target : targets) {
            target.onFrame(frame);
        }
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
        targets.clear();
    }
}
