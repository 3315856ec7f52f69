/*
 * Supplies a host tag string and exposes the shared HostTagResolver singleton.
 */
package app.browser.container;

public interface HostTagProvider {
    String getHostTag();

    public final HostTagResolver HOST_TAG_RESOLVER = HostTagResolver.INSTANCE;
}
