/*
 * Writes the "feed" entry of the cloud_config preferences directly and reads the feed type back
 * through FeedTypeKt. It then passes FullDuplexConfig.loadFromJson a series of payloads and checks
 * the flag after each.
 */
package app.config.flags

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The server-pushed feed type and full-duplex flag, read from the cloud config as the app reads them. */
@RunWith(RobolectricTestRunner::class)
class ConfigFlagsTest {
    /**
     * Uses commit, which writes at once, so the value is stored before the next read.
     */
    private fun pushFeed(json: String?) =
        RuntimeEnvironment.getApplication().getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .edit().putString("feed", json).commit()

    @Test
    fun feedTypeComesFromTheFeedConfigAndFallsBackToOne() {
        pushFeed("{\"feedType\":2}")
        assertEquals(2, FeedTypeKt.getFeedType())
        assertFalse(FeedTypeKt.isFeedDefault())

        pushFeed("not json")
        assertEquals(1, FeedTypeKt.getFeedType())
        assertTrue(FeedTypeKt.isFeedDefault())

        // JSON that parses but has no feedType yields 0 and does not count as default, unlike text
        // that will not parse, which yields 1.
        pushFeed("{}")
        assertEquals(0, FeedTypeKt.getFeedType())
        assertFalse(FeedTypeKt.isFeedDefault())
    }

    @Test
    fun fullDuplexFlagIsSetOnlyByAPayloadThatNamesIt() {
        val config = FullDuplexConfig()
        config.loadFromJson("{\"other\":1}")
        // A payload without the key leaves the flag null.
        assertNull(config.supportFullDuplex)

        config.loadFromJson("{\"supportFullDuplex\":true}")
        assertEquals(true, config.supportFullDuplex)

        // Broken and empty input are ignored and keep the earlier true.
        config.loadFromJson("{broken")
        config.loadFromJson("")
        assertEquals(true, config.supportFullDuplex)

        // A value that is present but not a boolean, here the string "no", sets the flag to false.
        config.loadFromJson("{\"supportFullDuplex\":\"no\"}")
        assertEquals(false, config.supportFullDuplex)
    }
}
