/*
 * Parses quick-template panel JSON into TemplateList and PanelItem models through JsonUtils and
 * checks what survives. In the first sample, the string "bad" in template_list and the video
 * section are dropped. The other sections keep their order and become GuideSetField, PickerConfig
 * and ButtonSection. keep_panel_show is read as true for "1" and false for "true", and a picker's
 * replace_name of "1" comes back from toMap() as true.
 */
package app.panel

import json.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The quick-template panel models read from their JSON. */
class TemplateListTest {
    /**
     * Inside apply, parse is the model's own method, given the parsed JSON; !! fails the test if
     * JsonUtils returns null.
     */
    private fun parse(json: String) = TemplateList().apply { parse(JsonUtils.parse(json)!!) }

    @Test
    fun templatesAndTheirSectionsAreReadInOrderDroppingUnknownTypes() {
        val list = parse("""{"template_list":[{"id":"1","name":"n","scheme":"s","keep_panel_show":"1","displaySecond":3,
            "panel_config":{"section_list":[{"type":"choice_text","options":[{"text":"a"},{"text":"b"}]},
            {"type":"video"},{"type":"picker","picker_config_list":[{"name":"p","replace_name":"1","text_options":[{"text":"x"}]}]},
            {"type":"button"}]}}, "bad", {"id":"2","keep_panel_show":"true"}]}""")
        val items = list.templates!!
        assertEquals(listOf("1", "2"), items.map { it.id })
        assertEquals("s", items[0].scheme)
        assertTrue(items[0].keepPanelShow)
        assertFalse(items[1].keepPanelShow)
        assertEquals(3, items[0].displaySeconds)
        val sections = items[0].sectionList!!.sections!!
        assertEquals(listOf(GuideSetField::class, PickerConfig::class, ButtonSection::class), sections.map { it::class })
        assertEquals(listOf("a", "b"), (sections[0] as GuideSetField).options!!.map { it.text })
        val picker = (sections[1] as PickerConfig).toMap()["picker_config_list"] as List<*>
        assertEquals("p", (picker[0] as Map<*, *>)["name"])
        assertEquals(true, (picker[0] as Map<*, *>)["replace_name"])
        assertEquals("{value}", BaseWidget.VALUE_PLACEHOLDER)
    }

    @Test
    fun aTemplateWithoutListOrObjectKeepsWhatItHad() {
        // Without template_list the templates stay null or empty, and orEmpty keeps the check from
        // throwing on null.
        assertNull(parse("""{"other":[]}""").templates.orEmpty().firstOrNull())
        // An empty panel_config still gives a section list, only one with no sections.
        val item = PanelItem().apply { parse(JsonUtils.parse("""{"id":"1","panel_config":{}}""")!!) }
        assertTrue(item.sectionList!!.sections!!.isEmpty())
        // A JSON array is not an object, so parsing it changes nothing and the id from the first
        // parse stays.
        item.parse(JsonUtils.parse("[1]")!!)
        assertEquals("1", item.id)
    }
}
