/*
 * Supplies the panel's key names and section types, most of them taken from BaseWidget's
 * constants; the constructor's marker is never read.
 */
package app.panel

/**
 * Key names and section types shared by the panel widgets (BaseWidget.CONSTANTS).
 */
class ConfigKeys(@Suppress("UNUSED_PARAMETER") marker: Any?) {
    val typeKey: String
        get() = BaseWidget.KEY_TYPE
    val guideSetTextType: String
        get() = BaseWidget.TYPE_CHOICE_TEXT
    val guideSetImageType: String
        get() = BaseWidget.TYPE_CHOICE_IMAGE
    val pickerType: String
        get() = BaseWidget.TYPE_PICKER
    /**
     * The button type is a literal, not a BaseWidget constant.
     */
    val buttonType: String
        get() = "button"

    fun titleKey(): String = "title"

    fun subtitleKey(): String = "subtitle"

    fun hintKey(): String = "hint"
}
