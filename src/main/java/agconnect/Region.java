/*
 * Value type for a service region, identified by an int code; equality and hashing use only that
 * code, so a new Region with a given code equals the constant that has the same code.
 */
package agconnect;

import java.util.Arrays;

/**
 * 区域别
 */
public final class Region {

    public static final Region OTHER = new Region(0);

    public static final Region CHINA = new Region(1);

    public static final Region GERMANY = new Region(2);

    public static final Region RUSSIA = new Region(3);

    public static final Region SINGAPORE = new Region(4);

    public int code;

    public Region(int code) {
        this.code = code;
    }

    /**
     * Maps codes 1 to 4 to two-letter country codes; OTHER (code 0) and any unlisted code give
     * UNKNOWN, so new Region(7).countryCode() returns UNKNOWN.
     */
    public String countryCode() {
        switch (this.code) {
            case 1:
                return "CN";
            case 2:
                return "DE";
            case 3:
                return "RU";
            case 4:
                return "SG";
            default:
                return "UNKNOWN";
        }
    }

    public final int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof; because Region is final, the two
        // checks agree.
        if (o == null || Region.class != o.getClass()) {
            return false;
        }
        Region region = (Region) o;
        return this.code == region.code;
    }

    /**
     * Wraps code in a one-element array, so the result is 31 + code (for example 32 for CHINA),
     * which stays consistent with equals.
     */
    public int hashCode() {
        return hash(this.code);
    }
}
