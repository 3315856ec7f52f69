/*
 * Stand-in for the audio pipeline library (pipeline.*, not served): the in-port of a processing stage,
 * which takes the frames and the configuration handed to the stage.
 */
package pipeline;

public abstract class AudioInPort {
    public abstract void onFrame(Object frame);

    public abstract void onConfigure(Object config);
}
