/*
 * Covers the two header parts of a character card. RoleInfoComponent shows the name from
 * RoleInfoData and keeps the data it was given. RoleBriefComponent shows the brief text in a
 * CollapsableTextView. Each test pushes a FlowItemState, drains the main looper and checks the
 * visible text. It then gives an empty value and expects that part to hide.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import android.view.View
import android.widget.TextView
import app.flow.model.FlowItemState
import app.roleinfo.RoleInfoData
import app.roleinfo.RoleInfoState
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import com.baidu.xiaoyan.widget.CollapsableTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import role.RoleBriefState

@RunWith(RobolectricTestRunner::class)
class RoleHeaderTest {

    @Test
    fun readyRoleInfoShowsTheNameAndNoInfoHidesTheHeader() {
        val component = ItemHost.attach(ItemHost.page()) { RoleInfoComponent(it) }
        // The arguments are positional: name, icon URL, a numeric string, character id and a flag.
        val info = RoleInfoData("Mia", "http://127.0.0.1/icon.png", "9", "c1", false)
        component.stateSource().value = FlowItemState(RoleInfoState(info, 1))
        ShadowLooper.idleMainLooper()
        assertEquals("Mia", component.view.findViewById<TextView>(R.id.role_name).text.toString())
        assertEquals(info, component.roleInfo)

        // setRoleInfo(null) is called on the view directly, and with no idle the component's view
        // is already gone.
        component.roleInfoView.setRoleInfo(null)
        assertEquals(View.GONE, component.view.visibility)
    }

    @Test
    fun briefArrivesFoldedToTwoLinesAndAnEmptyBriefHidesIt() {
        val component = ItemHost.attach(ItemHost.page()) { RoleBriefComponent(it) }
        component.stateSource().value = FlowItemState(RoleBriefState("A long story about the character.", -1))
        ShadowLooper.idleMainLooper()
        // The text view sits inside the CollapsableTextView, so it is found in two steps.
        val text = component.view.findViewById<CollapsableTextView>(R.id.brief_text)
            .findViewById<TextView>(R.id.collapsable_tv_text)
        assertEquals(View.VISIBLE, component.view.visibility)
        assertEquals("A long story about the character.", text.text.toString())
        // The folded brief is limited to two lines, however long the text is.
        assertEquals(2, text.maxLines)

        // An empty brief string alone is enough to hide the part.
        component.stateSource().value = FlowItemState(RoleBriefState("", -1))
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, component.view.visibility)
    }
}
