package component

/**
 * Marks an intent that a component reduces into a new state.
 */
interface ComponentIntent
