package appevent

/**
 * Posted when the app's push notification switch was turned on or off.
 */
class PushSwitchEvent
