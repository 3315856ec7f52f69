/*
 * Same formatting and truncation as its parent, but remote output goes to the yalog "video"
 * channel instead of "feed".
 */
package com.baidu.searchbox.feed.log;

import com.baidu.yalog.Logger;
import com.baidu.yalog.LoggerManager;

/**
 * 视频相关日志，写入 "video" 日志通道
 */
public class VideoFeedLogger extends FeedOnLineLoggerImpl {
    public VideoFeedLogger(String tag) {
        super(tag);
    }

    @Override
    public Logger createLogger() {
        return LoggerManager.getLogger("video");
    }


}
