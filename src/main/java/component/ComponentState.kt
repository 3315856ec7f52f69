package component

/**
 * Marks a component's state.
 */
interface ComponentState
