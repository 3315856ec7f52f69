/*
 * Fills in default arguments for stats calls, then forwards them to a StatsSink. Each method takes
 * the sink method's arguments plus a mask and a superCall slot. Bit 1<<n of mask replaces the nth
 * argument, counting ubcId as 0, with its default, and a clear bit passes the caller's value
 * through. A non-null superCall throws before the sink is reached, so callers pass null.
 */
package app.duplex.log;

import org.json.JSONObject;

// Each set bit in mask makes the matching parameter take its default value.
public final class StatsDefaults {
    /**
     * Example: mask 0x19 sets bits 1, 8 and 0x10, so the sink gets the fixed id literal, the
     * caller's src and slot, an empty ext and a null vEx. slot has no default, so bit 4 is
     * ignored.
     */
    public static void onShow(StatsSink sink, String ubcId, String src, String slot, String ext, JSONObject vEx,
            int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onShow");
        }
        sink.onShow((mask & 1) != 0 ? "6327" : ubcId, (mask & 2) != 0 ? "new_app" : src, slot,
                (mask & 8) != 0 ? "" : ext, (mask & 0x10) != 0 ? null : vEx);
    }

    /**
     * In this OptEmpty form a defaulted ext or sub becomes null rather than an empty string, and
     * bit 4 is ignored because slot has no default.
     */
    public static void onShowOptEmpty(StatsSink sink, String ubcId, String src, String slot, String ext, String sub,
            JSONObject vEx, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onShowOptEmpty");
        }
        sink.onShowOptEmpty((mask & 1) != 0 ? "6327" : ubcId, (mask & 2) != 0 ? "new_app" : src, slot,
                (mask & 8) != 0 ? null : ext, (mask & 0x10) != 0 ? null : sub, (mask & 0x20) != 0 ? null : vEx);
    }

    /**
     * Here slot has a default (an empty string, bit 4) while ext has none, so bit 8 is ignored; a
     * defaulted sub is an empty string.
     */
    public static void onDisplay(StatsSink sink, String ubcId, String src, String slot, String ext, String sub,
            JSONObject vEx, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onDisplay");
        }
        sink.onDisplay((mask & 1) != 0 ? "6327" : ubcId, (mask & 2) != 0 ? "new_app" : src,
                (mask & 4) != 0 ? "" : slot, ext, (mask & 0x10) != 0 ? "" : sub, (mask & 0x20) != 0 ? null : vEx);
    }

    /**
     * A defaulted ext or sub becomes an empty string and a defaulted vEx becomes null; mask 0x30
     * keeps ext but sends an empty sub and a null vEx.
     */
    public static void onClick(StatsSink sink, String ubcId, String src, String slot, String ext, String sub,
            JSONObject vEx, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onClick");
        }
        sink.onClick((mask & 1) != 0 ? "6327" : ubcId, (mask & 2) != 0 ? "new_app" : src, slot,
                (mask & 8) != 0 ? "" : ext, (mask & 0x10) != 0 ? "" : sub, (mask & 0x20) != 0 ? null : vEx);
    }

    /**
     * Uses the same mask layout as onShow: with no sub argument, ext is bit 8 and vEx is bit 0x10.
     */
    public static void onClickShort(StatsSink sink, String ubcId, String src, String slot, String ext, JSONObject vEx,
            int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onClick");
        }
        sink.onClickShort((mask & 1) != 0 ? "6327" : ubcId, (mask & 2) != 0 ? "new_app" : src, slot,
                (mask & 8) != 0 ? "" : ext, (mask & 0x10) != 0 ? null : vEx);
    }

    /**
     * As in onShowOptEmpty, a defaulted ext, sub or vEx becomes null rather than an empty string.
     */
    public static void onDisplayOptEmpty(StatsSink sink, String ubcId, String src, String slot, String ext, String sub,
            JSONObject vEx, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onDisplayOptEmpty");
        }
        sink.onDisplayOptEmpty((mask & 1) != 0 ? "6327" : ubcId, (mask & 2) != 0 ? "new_app" : src, slot,
                (mask & 8) != 0 ? null : ext, (mask & 0x10) != 0 ? null : sub, (mask & 0x20) != 0 ? null : vEx);
    }

    /**
     * Same null defaults for ext, sub and vEx as onDisplayOptEmpty, forwarded to the click
     * variant.
     */
    public static void onClickOptEmpty(StatsSink sink, String ubcId, String src, String slot, String ext, String sub,
            JSONObject vEx, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onClickOptEmpty");
        }
        sink.onClickOptEmpty((mask & 1) != 0 ? "6327" : ubcId, (mask & 2) != 0 ? "new_app" : src, slot,
                (mask & 8) != 0 ? null : ext, (mask & 0x10) != 0 ? null : sub, (mask & 0x20) != 0 ? null : vEx);
    }

    /**
     * Five-value form like onShow: bit 8 empties ext, bit 0x10 nulls vEx, and slot always passes
     * through.
     */
    public static void onEnter(StatsSink sink, String ubcId, String src, String slot, String ext, JSONObject vEx,
            int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onEnter");
        }
        sink.onEnter((mask & 1) != 0 ? "6327" : ubcId, (mask & 2) != 0 ? "new_app" : src, slot,
                (mask & 8) != 0 ? "" : ext, (mask & 0x10) != 0 ? null : vEx);
    }

    /**
     * ext has no default, so bit 8 is ignored; bit 0x10 empties sub and bit 0x20 nulls vEx. This
     * forwards to the six-argument onEvent overload.
     */
    public static void onEvent(StatsSink sink, String ubcId, String src, String slot, String ext, String sub,
            JSONObject vEx, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onEvent");
        }
        sink.onEvent((mask & 1) != 0 ? "6327" : ubcId, (mask & 2) != 0 ? "new_app" : src, slot, ext,
                (mask & 0x10) != 0 ? "" : sub, (mask & 0x20) != 0 ? null : vEx);
    }
}
