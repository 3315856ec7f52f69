package events

/** How many pictures the album's bottom strip holds now. */
class BottomImageCountEvent(val count: Int)
