package coroutine.context

/**
 * Gives access to the shared [ChatFragment] instances.
 */

object Dispatchers2 {

    /**
     * The default shared [ChatFragment].
     */
    public val Default: ChatFragment get() = ChatFragment.defaultInstance

    /**
     * The unconfined shared [ChatFragment].
     */
    public val Unconfined: ChatFragment get() = ChatFragment.unconfinedInstance

}
