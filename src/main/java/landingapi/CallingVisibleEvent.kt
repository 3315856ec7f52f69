package landingapi

/** Posted when the chat page's calling overlay shows or hides. */
class CallingVisibleEvent(val visible: Boolean)
