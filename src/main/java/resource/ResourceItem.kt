package resource

/** One resource that a voice session's figure needs (a download controller fetches it). */
interface ResourceItem
