/*
 * Hosts NewappStatusFragment in a plain FragmentActivity, with a LyrebirdConfig argument and a
 * navigator lambda that records every page request instead of navigating. The fragment requests
 * the record info on its own at start. With label version "9" the request is refused and the
 * status view shows its retry. After the config is switched to "1", a retry click leads to a
 * single "record" navigation carrying a RecordInfo.
 */
package com.baidu.searchbox.record

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.baidu.newapp.base.widget.CommonStatusView
import com.baidu.searchbox.record.api.LyrebirdConfig
import com.baidu.searchbox.record.ui.NewappStatusFragment
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import recordmodel.RecordInfo
import testutil.turnMainLooperUntil

/** The record flow's status page: it asks for the record info, then opens the record page; a refusal shows the retry. */
@RunWith(RobolectricTestRunner::class)
class NewappStatusFragmentTest {

    /**
     * Depth-first search that returns the first Button in a view's subtree, or null; it reaches
     * the retry button inside CommonStatusView without relying on its layout.
     */
    private fun View.button(): Button? = when (this) {
        is Button -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).button() }
        else -> null
    }

    @Test
    fun theRecordInfoOpensTheRecordPageAndARefusalOffersARetry() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val config = LyrebirdConfig(recordKey = "k1", labelVersion = "9")
        val pages = mutableListOf<Pair<String, Bundle?>>()
        val page = NewappStatusFragment().apply {
            arguments = Bundle().apply { putParcelable("lyrebird_config", config) }
            navigator = { name, args -> pages += name to args }
        }
        // commitNow attaches the fragment synchronously, so requireView works on the very next
        // step.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // an unknown label version is refused: the error view's retry shows
        val retry = page.requireView().findViewById<CommonStatusView>(R.id.status_view).button()!!
        // The retry counts as shown once its parent view turns visible; no page has been requested
        // by then.
        turnMainLooperUntil { (retry.parent as View).visibility == View.VISIBLE }
        assertTrue(pages.isEmpty())

        // The change is made on the same config object passed in the arguments, and the retry that
        // follows sees version "1".
        config.labelVersion = "1"
        retry.performClick()
        turnMainLooperUntil { pages.isNotEmpty() }
        assertEquals("record", pages.single().first)
        @Suppress("DEPRECATION")
        val info = pages.single().second!!.getSerializable("model") as RecordInfo
        assertEquals("1", info.labelVersion)
        // The accepted info carries the new label version and three texts.
        assertEquals(3, info.texts.size)
    }
}
