/*
 * Contract reporting an enabled flag and a name; DEFAULT is ShareStatusImpl.
 */
package app.share.bridge;

public interface ShareStatus {
    ShareStatus DEFAULT = new ShareStatusImpl();

    boolean isEnabled();

    String getName();
}
