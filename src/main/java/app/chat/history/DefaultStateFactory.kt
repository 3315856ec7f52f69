/*
 * Supplies a fresh BubblePopup on each invocation, taking no arguments.
 */
package app.chat.history

object DefaultStateFactory : () -> BubblePopup {
    override fun invoke(): BubblePopup {
        return BubblePopup()
    }
}
