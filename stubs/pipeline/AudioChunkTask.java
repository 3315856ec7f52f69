/* Stand-in for the audio pipeline library (pipeline.*, not served): makes a stage's out-port. */
package pipeline;

public class AudioChunkTask {
    public AudioOutPort createOutPort() {
        return new AudioOutPort();
    }
}
