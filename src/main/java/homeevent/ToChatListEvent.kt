package homeevent

/**
 * Asks the home screen to show the chat list, on the tab named by [tab].
 */
class ToChatListEvent(val tab: String)
