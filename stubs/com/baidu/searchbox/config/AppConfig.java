/*
 * Stand-in for the host's build config (com.baidu.searchbox.config): the stand-in host is a release
 * build.
 */
package com.baidu.searchbox.config;

public final class AppConfig {
    public static final boolean DEBUG = false;

    private AppConfig() {
    }

    public static boolean isDebug() {
        return false;
    }
}
