/*
 * Single callback that delivers a coordinate as a latitude and longitude pair of doubles.
 */
package input;

/**
 * 坐标回调
 */
public interface PointCallback {
    void onPoint(double latitude, double longitude);
}
