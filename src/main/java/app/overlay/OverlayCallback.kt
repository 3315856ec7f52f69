package app.overlay

/** A screen that carries the app's overlay (app.overlay2.OverlayHolder) above its content. */
interface OverlayCallback
