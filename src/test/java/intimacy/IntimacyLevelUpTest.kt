/*
 * Exercises the intimacy manager from IntimacyManagerRegistry in two parts. A level-up message
 * posts CharacterLevel on BdEventBus, shows an effect dialog and logs an event. Effect zips are
 * downloaded, checked by MD5, unzipped and cached. Level tests seed levels with IntimacyFixture
 * and unregister from the bus at the end, since the registration would otherwise stay for later
 * tests. Download callbacks receive the path, whether it was cached, a code and one more value the
 * tests ignore.
 */
package intimacy

import android.app.Activity
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.ubc.UBCManager
import intimacy.levelup.LevelUpDialogManager
import intimacy.levelup.UpdateEffectDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testutil.IntimacyFixture
import testutil.turnMainLooperUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IntimacyLevelUpTest {

    /**
     * A getter, so every use asks the registry again.
     */
    private val manager get() = IntimacyManagerRegistry.getIntimacyManager()

    @Test
    fun levelUpMessageDownloadsTheEffectShowsItAndPostsTheLevel() {
        IntimacyFixture.pushLevels()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val posted = mutableListOf<CharacterLevel>()
        BdEventBus.getDefault().register(this, CharacterLevel::class.java) { posted.add(it) }

        // Level "3" is among the seeded levels and animation is on, so the message both posts the
        // level and shows the effect.
        manager.initialize(activity, "42", """{"level":"3","isAnimationEnabled":true}""", "chat")

        assertEquals(listOf("42" to "3"), posted.map { it.characterId to it.level })
        assertTrue(posted[0].unlocked)
        turnMainLooperUntil { ShadowDialog.getLatestDialog() is UpdateEffectDialog }
        val dialog = ShadowDialog.getLatestDialog() as UpdateEffectDialog
        assertTrue(dialog.isShowing)
        val event = UBCManager.getInstance().events.last().content
        assertEquals("levelup", event.getString("type"))
        assertEquals("3", event.getJSONObject("ext").getString("levelup"))

        // refresh dismisses the effect dialog.
        manager.refresh()
        assertFalse(dialog.isShowing)
        BdEventBus.getDefault().unregister(this)
    }

    @Test
    fun unknownLevelNeitherAnimatesNorPosts() {
        IntimacyFixture.pushLevels()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val posted = mutableListOf<CharacterLevel>()
        BdEventBus.getDefault().register(this, CharacterLevel::class.java) { posted.add(it) }

        manager.initialize(activity, "42", """{"level":"9","isAnimationEnabled":true}""", "chat")
        // A body that is not JSON is ignored as well.
        manager.initialize(activity, "42", "not json", "chat")

        assertTrue(posted.isEmpty())
        assertNull(ShadowDialog.getLatestDialog())
        // Key "1-40" still resolves to the Lv.1 entry from the seeded levels.
        assertEquals("Lv.1", manager.getIntimacyLevel("1-40")?.title)
        BdEventBus.getDefault().unregister(this)
    }

    @Test
    fun downloadIsUnzippedOnceThenServedFromTheUnzipDir() {
        val zip = File.createTempFile("effect", ".zip").apply { deleteOnExit() }
        IntimacyFixture.writeZip(zip, "a.PAG")
        // The MD5 of the zip on disk, so the first download passes its check.
        val md5 = digest.Md5Utils.md5(zip.path)
        val results = mutableListOf<Pair<String?, Boolean>>()

        manager.requestIntimacyLevels(zip.toURI().toString(), md5, "1") { path, cached, _, _ -> results.add(path to cached) }
        turnMainLooperUntil { results.size == 1 }
        val path = results[0].first!!
        assertTrue(path.endsWith("a.PAG") && File(path).isFile)
        assertFalse(results[0].second)

        // With the zip gone, the second request can succeed only from the unzipped copy, which it
        // reports as cached with the same path.
        zip.delete()
        manager.requestIntimacyLevels(zip.toURI().toString(), md5, "1") { p, cached, _, _ -> results.add(p to cached) }
        turnMainLooperUntil { results.size == 2 }
        assertEquals(path to true, results[1])
    }

    @Test
    fun wrongChecksumOrMissingFileReportsFailureToEveryListener() {
        val zip = File.createTempFile("bad", ".zip").apply { deleteOnExit() }
        IntimacyFixture.writeZip(zip, "b.pag")
        val codes = mutableListOf<Int?>()
        val url = zip.toURI().toString()

        manager.requestIntimacyLevels(url, "0000", "1") { p, _, code, _ -> assertNull(p); codes.add(code) }
        // Both listeners wait on the same URL, and each gets the failure code, -1006 for the wrong
        // checksum.
        manager.requestIntimacyLevels(url, "0000", "1") { _, _, code, _ -> codes.add(code) }
        turnMainLooperUntil { codes.size == 2 }
        assertEquals(listOf(-1006, -1006), codes)

        // A missing file fails with -1002 instead.
        manager.requestIntimacyLevels(File(zip.parent, "missing.zip").toURI().toString(), "0000", "1") { _, _, code, _ -> codes.add(code) }
        turnMainLooperUntil { codes.size == 3 }
        assertEquals(-1002, codes[2])
    }
}
