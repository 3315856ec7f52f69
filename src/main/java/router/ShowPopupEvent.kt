package router

/**
 * Posted when a home popup is shown or dismissed; [data] is the feed response it carries, if any.
 */
class ShowPopupEvent(val isShow: Boolean = false, val data: Any? = null)
