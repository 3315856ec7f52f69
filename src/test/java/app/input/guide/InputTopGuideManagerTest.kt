/*
 * Resolves the guide data above the chat input from JSON cached in kvStorage under
 * "KV_KEY_INPUT_TOP_GUIDE_DATA" or from a preset asset, choosing by version. tearDown clears the
 * in-memory cachedData so each test resolves afresh. resolveData reads the stored string on every
 * call, as the second test rewrites it between calls without clearing cachedData.
 */
package app.input.guide

import app.panel.PanelItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The guide above the chat input: cached data against the preset asset, by version. */
@RunWith(RobolectricTestRunner::class)
class InputTopGuideManagerTest {
    private fun cache(json: String) = InputTopGuideManager.kvStorage.putString("KV_KEY_INPUT_TOP_GUIDE_DATA", json)

    @After
    fun tearDown() {
        InputTopGuideManager.cachedData = null
    }

    @Test
    fun withNothingCachedTheAssetTemplatesAreShown() {
        // With nothing cached, getData returns the asset at version "1.0.0", whose first template
        // has id "1", type ACTION_QUERY and a fixed text format.
        val data = InputTopGuideManager.getData()!!
        assertEquals("1.0.0", data.version)
        val first = data.templateList!!.templates!![0]
        assertEquals("1", first.id)
        assertEquals(PanelItem.ACTION_QUERY, first.type)
        assertEquals("给我讲个故事", first.inputTextConfig!!.textFormat!!.format)
    }

    @Test
    fun cacheIsUsedUnlessNewerThanTheAppOrOlderThanTheAsset() {
        // A cache at "0.9" is older than the asset's "1.0.0", so the asset, with id
        // "input_top_guide", wins.
        cache("""{"v":"0.9","id":"old","template_list":[{"id":"9"}]}""")
        assertEquals("input_top_guide", InputTopGuideManager.resolveData()!!.id)
        // A cache at the asset's own version "1.0.0" is used.
        cache("""{"v":"1.0.0","id":"same","template_list":[{"id":"9"}]}""")
        assertEquals("same", InputTopGuideManager.resolveData()!!.id)
        // A cache at "2.0" is rejected and the asset is used again.
        cache("""{"v":"2.0","id":"future","template_list":[{"id":"9"}]}""")
        assertEquals("input_top_guide", InputTopGuideManager.resolveData()!!.id)
    }

    @Test
    fun versionsCompareByNumberAndBadOnesNeverPass() {
        assertTrue(InputTopGuideManager.isVersionBefore("1.2.3", "1.2.4"))
        // Parts compare as numbers from the left: 3 beats 2 at the second part, so the trailing 9
        // is never reached.
        assertFalse(InputTopGuideManager.isVersionBefore("1.3", "1.2.9"))
        // Equal versions count as before by default; equalEffect = false makes equality count as
        // not before.
        assertTrue(InputTopGuideManager.isVersionBefore("1.10", "1.10"))
        assertFalse(InputTopGuideManager.isVersionBefore("1.10", "1.10", equalEffect = false))
        // A part that is not a number makes the answer false.
        assertFalse(InputTopGuideManager.isVersionBefore("1.x", "1.2"))
    }

    @Test
    fun refreshClearsWhatWasChosenInThePanels() {
        // The cached template carries a panel with one picker section, whose selection state
        // refresh must reset.
        cache("""{"v":"1.0.0","id":"c","template_list":[{"id":"1","type":"panel","panel_config":{"section_list":[
            {"type":"picker","title":"t","picker_config_list":[{"name":"size"}]}]}}]}""")
        val item = InputTopGuideManager.getData()!!.templateList!!.templates!![0]
        val picker = item.sectionList!!.sections!![0] as app.panel.PickerConfig
        item.isSelected = true
        picker.cachedData = "L"
        InputTopGuideManager.refresh()
        assertFalse(item.isSelected)
        assertNull(picker.cachedData)
    }
}
