package landingconfig

/** The chat page's own state code, as the page last reported it. */
data class LandingState(val state: Int)
