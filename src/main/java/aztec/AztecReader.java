package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.aztec.decoder.Decoder;

import ix0.d_2;
import ix0.h_2;
import ix0.j_2;
import ix0.l_2;
import ix0.m_2;
import ix0.n_2;

import java.util.List;
import java.util.Map;

public final class AztecReader implements j_2 {

    /**
     * 定位并解码图像中的Aztec码
     *
     * @param image 用于解码条形码的图像
     * @return 解码结果
     */
    @Override
    public l_2 b(ix0.b_2 image) throws h_2, d_2 {
        // With no hints, no result point callback is notified.
        return a(image, null);
    }

    @Override
    public l_2 a(ix0.b_2 image, Map hints)
            throws h_2, d_2 {

        kx0.a_2 detector = new kx0.a_2(image.a());
        m_2[] points = null;
        nx0.d_2 decoderResult = null;
        h_2 notFoundException = null;
        d_2 formatException = null;
        try {
            // The first attempt uses the detector's normal mode; its failure is kept so it can be
            // rethrown if the retry also fails.
            AztecDetectionResult detectorResult = detector.a(false);
            points = detectorResult.b;
            decoderResult = new Decoder().c(detectorResult);
        } catch (h_2 e) {
            notFoundException = e;
        } catch (d_2 e) {
            formatException = e;
        }
        // retry the detection with the alternative mode of the detector
        if (decoderResult == null) {
            try {
                AztecDetectionResult detectorResult = detector.a(true);
                points = detectorResult.b;
                decoderResult = new Decoder().c(detectorResult);
            } catch (h_2 | d_2 e) {
                // If the retry fails too, the first attempt's exception is rethrown in preference
                // to the retry's own.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            }
        }
        if (hints != null) {
            n_2 rpcb = (n_2) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                // Points always come from the attempt that succeeded.
                for (m_2 point : points) {
                    rpcb.a(point);
                }
            }
        }
        l_2 result =
                new l_2(decoderResult.c, decoderResult.a, decoderResult.b, points,
                        BarcodeFormat.AZTEC, System.currentTimeMillis());
        List byteSegments = decoderResult.d;
        // Metadata is attached only when the decoder supplied it.
        if (byteSegments != null) {
            result.c(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.e;
        if (ecLevel != null) {
            result.c(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * The reader keeps no state between calls, so there is nothing to reset.
     */
    @Override
    public void reset() {
        // do nothing
    }

}
