/*
 * Mutable holder of an enabled flag, a count and a label, all set together by the constructor.
 */
package app.state;

public class StateSnapshot {

    public boolean enabled;
    public int count;
    public String label;

    public StateSnapshot(boolean enabled, int count, String label) {
        this.enabled = enabled;
        this.count = count;
        this.label = label;
    }
}
