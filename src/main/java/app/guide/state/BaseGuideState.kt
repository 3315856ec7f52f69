/*
 * Sealed intent type whose single case asks for the scroll-up guide.
 */
package app.guide.state

import component.ComponentIntent

sealed class BaseGuideState : ComponentIntent {
    object ScrollUpGuide : BaseGuideState()
}
