/*
 * Writes a GuideSetField's title, subtitle (from getTag), hint (from getSummary), and its min, max
 * and step values into a JsonBuilder. The text fields use the shared BaseWidget key constants, and
 * the range values use the field's own keys.
 */
package app.panel

import json.JsonBuilder

class SliderConfigJsonBuilder(private val guideSet: GuideSetField) : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        val constants = BaseWidget.CONSTANTS
        builder.put(constants.titleKey(), guideSet.getTitle())
        builder.put(constants.subtitleKey(), guideSet.getTag())
        builder.put(constants.hintKey(), guideSet.getSummary())
        builder.put(guideSet.minKey, guideSet.minValue)
        builder.put(guideSet.maxKey, guideSet.maxValue)
        builder.put(guideSet.stepKey, guideSet.stepValue)
    }
}
