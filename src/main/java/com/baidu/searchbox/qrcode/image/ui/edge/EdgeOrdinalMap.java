package com.baidu.searchbox.qrcode.image.ui.edge;

// Maps each Edge constant to the 1-based index used when switching over edges.
public class EdgeOrdinalMap {
    /**
     * Slots for constants without a mapping stay 0; each catch leaves that one slot unset instead
     * of failing class initialization.
     */
    public static final int[] ordinalArray = new int[Edge.values().length];

    static {
        try {
            ordinalArray[Edge.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalArray[Edge.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalArray[Edge.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalArray[Edge.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
