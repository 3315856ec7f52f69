package profileevents

/** Posted on the event bus when a page asks the character profile to open the character's chat. */
class ProfileEvent
