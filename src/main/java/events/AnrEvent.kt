package events

/**
 * Posted when the signed-in account changes; [isLogin] tells whether a user is signed in now.
 */
class AnrEvent(val isLogin: Boolean)
