package browser.container;

/**
 * Every provider shares the single BrowserHostTags instance through tagHolder.
 */
public interface HostTagProvider {

    BrowserHostTags tagHolder = BrowserHostTags.instance;

    String getHostTag();

    /** The detail page's names: a page that hosts a container comes ([register]) and goes ([unregister]). */
    static void register(Object host) {
        tagHolder.addHost(host);
    }

    static void unregister(Object host) {
        tagHolder.removeHost(host);
    }
}
