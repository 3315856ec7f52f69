/*
 * Defines four fixed report codes as four-character, zero-padded strings, each readable as a
 * constant or through its matching static getter.
 */
package app.asr;

public final class ReportCodes {
    /**
     * Stored as strings so the leading zero survives; as an int, "0101" would become 101.
     */
    public final static String code0101 = "0101";
    public final static String code0102 = "0102";
    public final static String code0103 = "0103";
    public final static String code0104 = "0104";

    public static final String getCode0101() {
        return code0101;
    }

    public static final String getCode0102() {
        return code0102;
    }

    public static final String getCode0103() {
        return code0103;
    }

    public static final String getCode0104() {
        return code0104;
    }
}
