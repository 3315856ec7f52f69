/*
 * Checks the intimacy badge on a character card. Its first state is an EsFlow that holds the
 * character id and a level string. Later updates arrive as IntimacyLevelSignalData on the page's
 * ImageSignal. A signal for another character id leaves the badge as it is, and a level with no
 * configuration hides it.
 */
package com.baidu.xiaoyan.home.discovery.item.intimacy

import android.view.View
import app.flow.model.FlowItemState
import app.signal.ImageSignal
import app.signal.IntimacyLevelSignalData
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import esflow.EsFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testutil.awaitOnMain

@RunWith(RobolectricTestRunner::class)
class RoleIntimacyComponentTest {

    @Test
    fun configuredLevelShowsTheBadgeAndASignalForTheCardsCharacterUpdatesIt() {
        val page = ItemHost.page()
        val badge = ItemHost.attach(page) { RoleIntimacyComponent(it) }
        // Uses the first non-null configured level, so the badge has a known level to show without
        // the test hard-coding a value.
        val configured = app.intimacy2.IntimacyLevelConfig.getLevels()!!.first { it != null }!!.level
        badge.stateSource().value = FlowItemState(EsFlow("c1", "$configured-10"))
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, badge.view.visibility)

        val signal = page.pipeline.find(ImageSignal::class)!!
        // Another character's level leaves this card alone.
        awaitOnMain { signal.emit(IntimacyLevelSignalData("c2", "")) }
        assertEquals(View.VISIBLE, badge.view.visibility)
        // A level that has no configuration hides the badge.
        awaitOnMain { signal.emit(IntimacyLevelSignalData("c1", "")) }
        // The idle after the matching emit lets the badge apply the hide before its visibility is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, badge.view.visibility)
    }
}
