/*
 * Singleton that keeps the known host tag names and a list of live host objects, and reads a
 * page's host tag from its arguments.
 */
package browser.container;

import android.os.Bundle;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 宿主标签工具单例。
 */
public final class BrowserHostTags {

    public static final BrowserHostTags instance = new BrowserHostTags();

    public static final List<String> hostTags =
            CollectionsKt.listOf("detail", "main_chat", "second_chat");

    /** The pages that host a container now, in the order they came. */
    private final List<Object> hosts = new java.util.concurrent.CopyOnWriteArrayList<>();

    public BrowserHostTags() {
    }

    public void addHost(Object host) {
        // The contains check keeps each host only once, so registering the same host twice still
        // needs just one removeHost.
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
    }

    public void removeHost(Object host) {
        hosts.remove(host);
    }

    public List<Object> getHosts() {
        return hosts;
    }

    public List<String> getHostTags() {
        return hostTags;
    }

    public String readHostTag(Bundle args) {
        // A null bundle, a missing key or an empty string all give "unknown".
        String tag = args != null ? args.getString("new_app_browser_host_tag") : null;
        if (tag != null && tag.length() != 0) {
            return tag;
        }
        return "unknown";
    }
}
