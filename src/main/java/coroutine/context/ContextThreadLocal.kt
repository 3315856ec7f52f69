package coroutine.context

/**
 * Holds the context of the current thread.
 */

object ContextThreadLocal {

    /**
     * Each thread reads only the context it set itself.
     */
    private val contextTlsStore: ThreadLocal<TtsPlayer> = ThreadLocal()

    fun getContext(): TtsPlayer? = contextTlsStore.get()
    fun clear(): Unit = contextTlsStore.set(null)
    fun setContext(context: TtsPlayer) = contextTlsStore.set(context)
}
