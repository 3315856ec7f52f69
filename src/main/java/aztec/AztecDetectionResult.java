package aztec;

import ix0.m_2;

import nx0.b_2;
import nx0.f_2;

/**
 * Adds the Aztec-specific detection details to the base result: mirroring, layer count and data
 * block count.
 */
public final class AztecDetectionResult extends f_2 {

    public boolean mirrored;
    public int nbLayers;
    public int nbDatablocks;

    public AztecDetectionResult(b_2 bits, m_2[] points, boolean mirrored, int nbLayers,
                                int nbDatablocks) {
        super(bits, points);
        this.mirrored = mirrored;
        this.nbLayers = nbLayers;
        this.nbDatablocks = nbDatablocks;
    }
}
