package homeevent

/** Asks the home page to switch to the tab [tabId] ("common", "discover" or "mine"). */
class TabSwitchEvent(val tabId: String)
