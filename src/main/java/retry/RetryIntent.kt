package retry

import component.ComponentIntent

/**
 * The no-network placeholder's intents.
 */
sealed class RetryIntent : ComponentIntent {
    /** The user tapped retry. */
    object ReloadIntent : RetryIntent()
}
