package router

/**
 * Posted when the home popup sheet closes; the home page then shows the mine tab.
 */
class HidePopupEvent
