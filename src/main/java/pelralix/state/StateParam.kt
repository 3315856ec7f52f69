package pelralix.state

/** What an action of the state machine carries with it. */
interface StateParam
