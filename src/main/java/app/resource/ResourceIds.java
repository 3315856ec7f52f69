/*
 * Holds a public, mutable array of four integer resource identifiers.
 */
package app.resource;

public final class ResourceIds {

    public static int[] resourceIds = new int[]{
            2131099786,
            2131099787,
            2131099788,
            2131099789,
    };
}
