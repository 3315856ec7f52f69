/*
 * Extends ZXing's DetectorResult with a flag for a mirrored read, plus the symbol's layer count
 * and data-block count.
 */
package aztec;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

public final class AztecDetectionResult extends DetectorResult {

    public boolean mirrored;
    public int nbLayers;
    public int nbDatablocks;

    /**
     * The bit matrix and points go to the superclass; the three extra values are stored exactly as
     * given, without range checks.
     */
    public AztecDetectionResult(BitMatrix bits, ResultPoint[] points, boolean mirrored, int nbLayers,
                                int nbDatablocks) {
        super(bits, points);
        this.mirrored = mirrored;
        this.nbLayers = nbLayers;
        this.nbDatablocks = nbDatablocks;
    }
}
