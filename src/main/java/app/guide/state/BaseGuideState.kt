package app.guide.state

import app.component.core.ComponentIntent

/**
 * Sealed, so a when over these intents is exhaustive.
 */
sealed class BaseGuideState : ComponentIntent {
    object ScrollUpGuide : BaseGuideState()
}
