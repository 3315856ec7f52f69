/*
 * Interface exposing an on/off state and a name, defaulting to ShareAvailabilityImpl.
 */
package app.share.bridge;

public interface ShareAvailability {
    ShareAvailability DEFAULT = new ShareAvailabilityImpl();

    boolean isEnabled();

    String getName();
}
