package app.overlay

/** Told about the upload of a recorded voice message. */
interface AudioPathCallback
