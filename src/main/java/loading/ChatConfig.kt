package loading

import component.ComponentIntent

/**
 * An intent of the loading placeholder; the placeholder reacts to none.
 */
interface ChatConfig : ComponentIntent
