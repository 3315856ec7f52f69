package app.preload

import component.ComponentIntent

/**
 * An intent of the empty-list placeholder; the placeholder reacts to none.
 */
interface RuntimeBridge : ComponentIntent
