/*
 * Stand-in for the host's build config (com.baidu.searchbox.config): the stand-in host is a release
 * build.
 */
package com.baidu.searchbox.config;

public final class AppConfig {
    private AppConfig() {
    }

    public static boolean isDebug() {
        return false;
    }
}
