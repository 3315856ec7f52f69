package app.tip

/** Upload running: the default icon, spinning. */
object LoadingIconState : BaseTipState()

/** Upload finished or failed: a still icon. */
data class StaticIconState(val iconResId: Int) : BaseTipState(true, iconResId)

/** Nothing going on: no icon. */
object IdleIconState : BaseTipState(false)
