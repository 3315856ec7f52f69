package com.baidu.xiaoyan.profile.chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.widget.CommonErrorView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testutil.turnMainLooperUntil
import java.net.URLEncoder

/** The character profile as the app opens it: the host routes the profile link to its dispatcher. */
@RunWith(RobolectricTestRunner::class)
class CharacterProfileActivityTest {
    private val opened = mutableListOf<ActivityController<CharacterProfileActivity>>()

    // the event bus outlives the test: the profile leaves it when destroyed
    @After
    fun closeProfiles() = opened.forEach { it.pause().stop().destroy() }

    private fun openByLink(characterId: String, source: String): CharacterProfileActivity {
        val params = JSONObject().put("characterId", characterId).put("source", source).put("ext", "{\"pos\":2}")
        val app = RuntimeEnvironment.getApplication()
        assertTrue(SchemeRouter.route(app, "xiaoyan://characterProfile/routePage?params=" + URLEncoder.encode(params.toString(), "UTF-8")))
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(CharacterProfileActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CharacterProfileActivity::class.java, intent).setup().also { opened.add(it) }.get()
    }

    @Test
    fun theProfileLinkOpensTheProfileWhichLoadsTheCharacterFromTheServer() {
        val profile = openByLink("1001", "discover")
        val loading = profile.findViewById<View>(R.id.loadingContainer)
        turnMainLooperUntil { profile.profileData != null }
        assertEquals("Lin Xia", profile.findViewById<TextView>(R.id.nvdTitle).text.toString())
        assertEquals(View.GONE, loading.visibility)
        // from the discover list the bottom buttons show, and the list keeps clear of them
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.cl_bottom_buttons_root).visibility)
        val list = profile.findViewById<View>(R.id.role_card_detail_all)
        assertEquals(profile.resources.getDimensionPixelOffset(R.dimen.dimens_85dp), (list.layoutParams as android.view.ViewGroup.MarginLayoutParams).bottomMargin)
        // the header row shows the name and the chat count
        val names = mutableListOf<String>()
        fun collect(v: View) {
            if (v is TextView) names.add(v.text.toString())
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(list)
        assertTrue(names.contains("Lin Xia"))
    }

    @Test
    fun aBlankIdShowsTheErrorAtOnceAndOtherSourcesHideTheButtons() {
        val profile = openByLink("", "chat")
        val loading = profile.findViewById<android.view.ViewGroup>(R.id.loadingContainer)
        assertEquals(View.VISIBLE, loading.visibility)
        val error = (loading.getChildAt(0) as android.view.ViewGroup).getChildAt(1) as CommonErrorView
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.cl_bottom_buttons_root).visibility)
        assertFalse(profile.profileData != null)
    }
}
