package com.baidu.xiaoyan.home.guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.character.model.CharacterProfile
import app.discovery.PageResult
import app.net.api.LoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kvstore.KvStoreProvider
import model.BotMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testutil.turnMainLooperUntil
import ui.discoverguide.DiscoverGuidePrefs
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DiscoverGuideControllerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheGuideWithTheServersPageForTheConfiguredCharacter() {
        KvStoreProvider.get("cloud_config").putString("discoverGuide",
            """{"eventId":"e1","characterId":"1003","prologue":"Come bake with me","reszip":"https://cdn/guide.zip","reszipmd5":"m","startTime":0,"endTime":0}""")
        val base = File(context.filesDir, "discover_guide")
        File(base, "download").mkdirs()
        File(base, "download/guide.zip").writeText("zip")
        File(base, "guide").mkdirs()
        File(base, "guide/guide.pag").writeText("pag")
        File(base, "guide/guide.mp3").writeText("mp3")
        // the device's decoder: the sound lasts 2 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(base, "guide/guide.mp3").absolutePath),
            ShadowMediaPlayer.MediaInfo(2000, 0))

        val parent = ConstraintLayout(context)
        var shown: View? = null
        parent.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(p: View, child: View) { shown = child }
            override fun onChildViewRemoved(p: View, child: View) {}
        })
        val controller = DiscoverGuideController(context, CoroutineScope(Dispatchers.Main), parent)
        var clicked: LoadResult? = null
        controller.resultCallback = { clicked = it }
        controller.setCanDisplayCallback { true }
        controller.onResume()

        turnMainLooperUntil { shown != null }
        assertTrue(shown is DiscoverGuideView)
        assertEquals("e1", DiscoverGuidePrefs.getDisplayedId())

        shown!!.performClick()
        val first = (clicked!!.state as PageResult).items[0] as BotMessage
        val profile = first.config as CharacterProfile
        assertEquals("1003", profile.characterId)
        assertEquals("Come bake with me", profile.prologue)
    }
}
