package photoedit

/** The photo editor closed (with or without a result). */
class PhotoEvent
