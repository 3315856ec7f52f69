/*
 * Choice section widget. parse reads the texts, the options, and the slider's min, max and step.
 * toMap writes the slider part through SliderConfigJsonBuilder, then the options.
 */
package app.panel

import json.JsonNode
import json.JsonUtils

/**
 * A choice section (text or image options) of the template panel; a slider range when min/max are
 * given.
 */
class GuideSetField : BaseWidget() {
    val minKey: String = "min"
    val maxKey: String = "max"
    val stepKey: String = "step"
    private val optionsKey: String = "options"

    var options: List<EmptyItem>? = null
    var minValue: Int = 0
    var maxValue: Int = 0
    var stepValue: Int = 0
    private var title: String = ""
    private var subtitle: String = ""
    private var hint: String = ""

    override fun parse(json: JsonNode) {
        title = JsonUtils.getString(json, CONSTANTS.titleKey())
        subtitle = JsonUtils.getString(json, CONSTANTS.subtitleKey())
        hint = JsonUtils.getString(json, CONSTANTS.hintKey())
        // Each entry of the options array becomes an item built by DefaultItemFactory.
        options = JsonUtils.parseList(json, optionsKey, DefaultItemFactory)
        // min, max and step are read for every section, choice and slider alike.
        minValue = JsonUtils.getInt(json, minKey)
        maxValue = JsonUtils.getInt(json, maxKey)
        stepValue = JsonUtils.getInt(json, stepKey)
    }

    override fun toMap(): Map<String, Any> = JsonUtils.buildJsonObject {
        // SliderConfigJsonBuilder fills the same builder before the options are added.
        SliderConfigJsonBuilder(this@GuideSetField)(this)
        put(optionsKey, options)
    }

    fun getTitle(): String = title

    /**
     * The subtitle serves as the tag and the hint as the summary, while the title has its own
     * getter.
     */
    override fun getTag(): String = subtitle

    override fun getSummary(): String = hint
}
