package browser.container;

/**
 * Every provider shares the single BrowserHostTags instance through tagHolder.
 */
public interface HostTagProvider {

    BrowserHostTags tagHolder = BrowserHostTags.instance;

    String getHostTag();
}
