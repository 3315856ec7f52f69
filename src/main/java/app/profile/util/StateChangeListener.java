/*
 * Single-method listener that receives one boolean when a state change is reported.
 */
package app.profile.util;

public interface StateChangeListener {
    void onStateChanged(boolean isNight);
}
