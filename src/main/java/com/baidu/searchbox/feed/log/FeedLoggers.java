/*
 * Hands out FeedLogger objects by tag under a class-wide lock. A non-null overrideLogger wins
 * outright; otherwise the lazily built map is checked, and on a miss a new logger gets a
 * 4096-character cap, no prefix tags, and console output only when debugMode is set.
 */
package com.baidu.searchbox.feed.log;

import java.util.HashMap;
import java.util.Map;

public class FeedLoggers {
    public static Map<String,FeedLogger> loggers;
    public static FeedLogger overrideLogger;
    public static boolean debugMode;

    public static FeedLogger getLogger(String tag){
        synchronized (FeedLoggers.class){
            if(overrideLogger != null){
                return overrideLogger;
            }
            init();
            FeedLogger feedLogger= loggers.get(tag);
            if(feedLogger==null){
                FeedOnLineLoggerImpl impl = createLogger(tag);
                feedLogger = impl;
                impl.maxLength = 4 * 1024;
                impl.tags = null;
                impl.onlineEnabled = debugMode;
            }
            return feedLogger;
        }
    }

    /**
     * Tag "VideoPlayer" gets the video-channel subclass; every other tag gets the feed channel.
     */
    public static FeedOnLineLoggerImpl createLogger(String tag) {
        if ("VideoPlayer".equals(tag)) {
            return new VideoFeedLogger(tag);
        }
        return new FeedOnLineLoggerImpl(tag);
    }
    public static void init(){
        if( loggers==null){
            loggers= new HashMap<>();
        }
    }
}
