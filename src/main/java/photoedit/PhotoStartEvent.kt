package photoedit

/** The editor's crop was confirmed: the picture is on its way back. */
class PhotoStartEvent
