/*
 * Checks that UpdateCommands.execute applies each cloud-config command by its id only when the
 * given version differs from the one it last recorded. It also checks that collectPostData then
 * reports that version back. Each test feeds commands through run, which wraps a version string
 * and a raw JSON data value into one object. It then reads the effects through preferences,
 * singleton managers or OaidSwitch. The assertions start from version "0" and from switches that
 * are off, so each test expects a fresh state.
 */
package app.simcard

import com.baidu.android.util.sp.PreferenceUtils
import com.baidu.searchbox.net.update.v2.UpdateCommands
import oaid.listener.ConfigMarker
import oaid.listener.OaidSwitch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simcardalert.SimcardBindAlertManager
import simcardbind.SimcardBindStatusManager

/** The cloud-config commands the host hands to the app's listeners (registered by the host application). */
@RunWith(RobolectricTestRunner::class)
class UpdateCommandsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The data text is spliced in as raw JSON, not quoted, so callers pass object text such as
     * {"auth":"1"} or the bare literal null. execute's Boolean is returned as is: true in these
     * tests whenever the command changed state, and false for a repeated version or null data.
     */
    private fun run(id: String, version: String, data: String) =
        UpdateCommands.execute(context, id, JSONObject("""{"version":"$version","data":$data}"""))

    /**
     * versions maps each command id to the last version recorded; an id that was never taken reads
     * as "0".
     */
    private fun versions() = UpdateCommands.collectPostData(context).versions

    @Test
    fun aSimcardCommandIsTakenOncePerVersion() {
        assertEquals("0", versions().getString("simcard"))
        assertTrue(run("simcard", "2", """{"auth":"1"}"""))
        assertTrue(PreferenceUtils.getBoolean("key_simcard_switch", false))
        assertEquals("2", versions().getString("simcard"))
        // the same version again changes nothing
        assertFalse(run("simcard", "2", """{"auth":"0"}"""))
        assertTrue(PreferenceUtils.getBoolean("key_simcard_switch", false))
        // A newer version with auth "0" is taken and turns the switch off. The default of true on
        // the next read shows the false was stored, not merely absent.
        assertTrue(run("simcard", "3", """{"auth":"0"}"""))
        assertFalse(PreferenceUtils.getBoolean("key_simcard_switch", true))
        // A null data value is refused even though the version is new.
        assertFalse(run("simcard", "4", "null"))
    }

    @Test
    fun theMobileAndFreeTrafficCommandsSetOnlyTheirOwnSwitches() {
        assertTrue(run("mobile_simcard", "2", """{"auth":"1"}"""))
        assertTrue(PreferenceUtils.getBoolean("key_mobcom_switch", false))
        assertTrue(run("simcard_free_proxy", "7", """{"auth":"1"}"""))
        assertTrue(PreferenceUtils.getBoolean("simcard_free_proxy_switch", false))
        // Taking the other two commands leaves key_simcard_switch unset and the simcard version at
        // "0", so each id owns its own preference key and version slot.
        assertFalse(PreferenceUtils.getBoolean("key_simcard_switch", false))
        assertEquals("2", versions().getString("mobile_simcard"))
        assertEquals("7", versions().getString("simcard_free_proxy"))
        assertEquals("0", versions().getString("simcard"))
        // The repeated version 2 is refused, so key_mobcom_switch stays on, while the free-proxy
        // switch, given the new version 8, goes off.
        assertFalse(run("mobile_simcard", "2", """{"auth":"0"}"""))
        assertTrue(run("simcard_free_proxy", "8", """{"auth":"0"}"""))
        assertFalse(PreferenceUtils.getBoolean("simcard_free_proxy_switch", true))
        assertTrue(PreferenceUtils.getBoolean("key_mobcom_switch", false))
    }

    @Test
    fun theBindAlertReachesTheAlertManagerOncePerVersion() {
        assertTrue(run("simcard_bind_alert", "4", "{}"))
        val alert = SimcardBindAlertManager.getInstance().alertData
        assertEquals("4", alert.version)
        assertEquals("4", versions().getString("simcard_bind_alert"))
        // The repeated version leaves the manager holding the very same alert object, not a
        // rebuilt equal one.
        assertFalse(run("simcard_bind_alert", "4", "{}"))
        assertSame(alert, SimcardBindAlertManager.getInstance().alertData)
    }

    @Test
    fun theBindStatusAndTheCdnReplacementKeepTheirVersions() {
        assertTrue(run("simcard_bind", "1", """{"bind_status":"bound"}"""))
        assertEquals("bound", SimcardBindStatusManager.getInstance().bindStatus)
        assertTrue(run("cdn_replace", "5", """{"from":"a.example","to":"b.example"}"""))
        assertEquals("5", versions().getString("cdn_replace"))
        // The same version 5 is refused, whatever its data holds.
        assertFalse(run("cdn_replace", "5", """{"from":"a.example"}"""))
    }

    @Test
    fun oaidCommandsSetTheSwitchesOaidSwitchReads() {
        val switch = OaidSwitch.getInstance()
        assertFalse(switch.isSwitchOn(ConfigMarker.OAID_SWITCH))
        assertFalse(switch.isSwitchOn(ConfigMarker.OAID_SWITCH_HUAWEI))
        // close "1" turns this command's switch on, and cache_time is stored as a string in the
        // bdmsa_sp preferences.
        assertTrue(run("oaid_hw", "3", """{"close":"1","cache_time":"60"}"""))
        assertTrue(switch.isSwitchOn(ConfigMarker.OAID_SWITCH_HUAWEI))
        assertEquals("60", context.getSharedPreferences("bdmsa_sp", 0).getString("cache_time", null))
        assertEquals("3", versions().getString("oaid_hw"))
        // the statistics switch is read inverted: "0" turns it on
        assertTrue(run("oaid_ubc_statis", "1", """{"switch":"0","time_gap":"5"}"""))
        assertTrue(switch.isSwitchOn(ConfigMarker.OAID_SWITCH))
        // the Xiaomi and VIP commands keep their cache times under their own keys
        assertTrue(run("oaid_xm", "1", """{"close":"1","cache_time":"30"}"""))
        assertTrue(switch.isSwitchOn(ConfigMarker.OAID_SWITCH_XIAOMI))
        assertFalse(switch.isSwitchOn(ConfigMarker.OAID_SWITCH_VIP))
        assertTrue(run("oaid_vip", "2", """{"close":"1","cache_time":"90"}"""))
        assertTrue(switch.isSwitchOn(ConfigMarker.OAID_SWITCH_VIP))
        val prefs = context.getSharedPreferences("bdmsa_sp", 0)
        // Each command stores its cache time under its own key, so the later xm and vip commands
        // leave the first cache_time of 60 in place.
        assertEquals(listOf("60", "30", "90"), listOf("cache_time", "xm_cache_time", "vip_cache_time").map { prefs.getString(it, null) })
        assertEquals(listOf("3", "1", "2"), listOf("oaid_hw", "oaid_xm", "oaid_vip").map { versions().getString(it) })
        // The repeated vip version 2 is refused, so close "0" cannot turn the switch back off.
        assertFalse(run("oaid_vip", "2", """{"close":"0"}"""))
        assertTrue(switch.isSwitchOn(ConfigMarker.OAID_SWITCH_VIP))
    }
}
