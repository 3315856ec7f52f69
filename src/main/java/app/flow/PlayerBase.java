/*
 * Subclasses must implement update; setState and setMode do nothing unless overridden.
 */
package app.flow;

public abstract class PlayerBase {

    public abstract void update(int freqBandCount, float updateRate, int state);

    public void setState(int state) {
    }

    public void setMode(int mode) {
    }
}
