/*
 * Checks that FeedLoggers routes the VideoPlayer tag to a VideoFeedLogger writing into the "video"
 * log, and other tags to a FeedOnLineLoggerImpl writing into the "feed" log, where long messages
 * are cut.
 */
package com.baidu.searchbox.feed.log

import com.baidu.yalog.LoggerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FeedLoggersTest {
    @Test
    fun theVideoPlayerTagWritesToTheVideoLogAndLongLinesAreCut() {
        val video = FeedLoggers.getLogger("VideoPlayer")
        assertTrue(video is VideoFeedLogger)
        val videoLog = LoggerManager.getLogger("video")
        // Lines are indexed from the size taken before the call, because earlier tests may have
        // written to the same shared logger.
        val before = videoLog.lines.size
        video.debug("m")
        val line = videoLog.lines[before]
        assertEquals("d", line.level)
        assertEquals("1926", line.logId)
        assertEquals("VideoPlayer", line.tag)
        assertEquals("m", line.message)

        val feedLog = LoggerManager.getLogger("feed")
        val start = feedLog.lines.size
        val other = FeedLoggers.getLogger("Feed") as FeedOnLineLoggerImpl
        assertTrue(other !is VideoFeedLogger)
        other.error("x".repeat(5000))
        // A 5000-character error is cut to 4 * 1024 = 4096 characters, and an error line gets
        // level "e" where debug gave "d".
        assertEquals(4 * 1024, feedLog.lines[start].message.length)
        assertEquals("e", feedLog.lines[start].level)
    }
}
