/*
 * Single-method callback receiving lat and lng as two doubles.
 */
package app.input;

public interface LocationListener {
    void onLocation(double lat, double lng);
}
