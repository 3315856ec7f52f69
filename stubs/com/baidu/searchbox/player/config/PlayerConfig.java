/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): a player's build options; the
 * stand-in keeps the kernel cache key a page gives it.
 */
package com.baidu.searchbox.player.config;

public class PlayerConfig {
    private String cacheKey;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
