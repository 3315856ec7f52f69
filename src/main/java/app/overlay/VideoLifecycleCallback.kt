package app.overlay

/** The page that opened the "create video" view, told of its lifecycle. */
interface VideoLifecycleCallback
