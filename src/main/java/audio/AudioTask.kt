package audio

/**
 * A screen whose page plays the chat's sound (the answers read aloud, the voice session): the chat
 * page's web container keeps its voice resources loaded only inside such a screen.
 */
interface AudioTask
