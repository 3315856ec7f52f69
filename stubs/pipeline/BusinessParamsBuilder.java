/* Stand-in for the audio pipeline library (pipeline.*, not served): a processing stage with its two ports. */
package pipeline;

public interface BusinessParamsBuilder {
    AudioInPort getInPort();

    AudioOutPort getOutPort();
}
