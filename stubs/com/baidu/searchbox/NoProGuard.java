/*
 * Stand-in for the host framework's keep marker (com.baidu.searchbox.NoProGuard): classes that implement it
 * are kept by the shrinker. It has no members.
 */
package com.baidu.searchbox;

public interface NoProGuard {
}
