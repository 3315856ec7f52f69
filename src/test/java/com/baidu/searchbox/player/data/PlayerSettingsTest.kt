/*
 * Compares two property delegates over one shared-preferences file. SPDataWithCache caches its
 * first read and refreshes that cache on its own writes. AbData keeps the first value it read,
 * even after writing a new one to preferences. The prefs field opens the same file by name, so the
 * test can write and read behind the delegates.
 */
package com.baidu.searchbox.player.data

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The player's stored settings: what a read gives once a value is cached, and where writes go. */
@RunWith(RobolectricTestRunner::class)
class PlayerSettingsTest {
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.baidu.searchbox.player.pref", Context.MODE_PRIVATE)

    private class Settings {
        // The property is typed Any? with an Int default of 1; the first read returns that default
        // because no "volume" key is stored yet.
        var volume: Any? by SPDataWithCache("volume", 1)
        var level: Int by AbData("level", 0, SPDataProvider("com.baidu.searchbox.player.pref"))
    }

    @Test
    fun aCachedSettingIsReadOnceAndFollowsOnlyItsOwnWrites() {
        val settings = Settings()
        assertEquals(1, settings.volume)
        prefs.edit().putInt("volume", 5).commit()
        // A commit of 5 made outside the delegate is not seen: the cached 1 is still returned.
        assertEquals(1, settings.volume)

        settings.volume = 2
        assertEquals(2, prefs.getInt("volume", 0))
        assertEquals(2, settings.volume)
    }

    @Test
    fun anAbSettingKeepsTheValueItFirstReadEvenAfterItsOwnWrite() {
        prefs.edit().putInt("level", 4).commit()
        val settings = Settings()
        assertEquals(4, settings.level)
        settings.level = 7
        assertEquals(7, prefs.getInt("level", 0))
        // The written 7 reaches preferences, but reads still give the 4 read first.
        assertEquals(4, settings.level)
    }
}
