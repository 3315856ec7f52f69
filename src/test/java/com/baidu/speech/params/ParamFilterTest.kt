/*
 * Checks ParamFilter.doFilter, which returns whether a speech parameter's value is accepted for
 * its key; keys it does not check are always accepted.
 */
package com.baidu.speech.params

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The speech SDK's parameter checks: allowed values, ranges and prefixes; other keys pass. */
@RunWith(RobolectricTestRunner::class)
class ParamFilterTest {
    @Test
    fun eachKeyTakesOnlyItsAllowedValues() {
        assertTrue(ParamFilter.doFilter("vad", 3))
        // A value may come as a string: "-1" is accepted for vad, while 5 is refused.
        assertTrue(ParamFilter.doFilter("vad", "-1"))
        assertFalse(ParamFilter.doFilter("vad", 5))
        // the listed sources only, not the values between them
        assertFalse(ParamFilter.doFilter("audio.source", 5))
        assertTrue(ParamFilter.doFilter("wakeupbacktime_interval", 6240))
        // 6240 is the inclusive upper bound, so 6241 is refused.
        assertFalse(ParamFilter.doFilter("wakeupbacktime_interval", 6241))
        assertTrue(ParamFilter.doFilter("decoder-server.url", "https://asr.test"))
        // The url must carry the https prefix; a ws scheme is refused.
        assertFalse(ParamFilter.doFilter("decoder-server.url", "ws://asr.test"))
        assertTrue(ParamFilter.doFilter("anything.else", "x"))
    }
}
