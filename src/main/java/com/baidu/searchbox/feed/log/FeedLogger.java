/*
 * Logging contract with three severity levels, each taking one message string.
 */
package com.baidu.searchbox.feed.log;

public interface FeedLogger {
    void debug(String msg);

    void warn(String msg);

    void error(String msg);
}
