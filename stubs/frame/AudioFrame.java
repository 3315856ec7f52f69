/* Stand-in for the audio pipeline library's frame (frame.AudioFrame, not served): PCM bytes and their length. */
package frame;

import java.nio.ByteBuffer;

public class AudioFrame {
    public ByteBuffer buffer;
    public int length;

    public AudioFrame(ByteBuffer buffer, int length) {
        this.buffer = buffer;
        this.length = length;
    }
}
