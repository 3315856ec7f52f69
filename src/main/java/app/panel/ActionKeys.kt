/*
 * Exposes the PanelItem action-type constants as read-only instance properties. Each getter
 * returns the matching companion constant, and PanelItem.keys holds one shared instance.
 */
package app.panel

class ActionKeys {
    val panelAction: String
        get() = PanelItem.ACTION_PANEL
    val schemeAction: String
        get() = PanelItem.ACTION_SCHEME
    val talkEncourageAction: String
        get() = PanelItem.ACTION_TALK_ENCOURAGE
    val openPhoneCallAction: String
        get() = PanelItem.ACTION_OPEN_PHONE_CALL
    val openChooseFileAction: String
        get() = PanelItem.ACTION_OPEN_CHOOSE_FILE
    val queryAction: String
        get() = PanelItem.ACTION_QUERY
    val dataForwardingAction: String
        get() = PanelItem.ACTION_DATA_FORWARDING
}
