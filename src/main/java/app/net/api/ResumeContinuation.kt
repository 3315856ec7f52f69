@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net.api

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [ModelLoader.load]; keeps the resumed result and the label
 * that the loader's state machine reads when it is re-entered.
 */
internal class ResumeContinuation(
    private val client: ModelLoader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var savedState: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit marks this call to load as a resumption rather than a fresh start.
        label = label or Int.MIN_VALUE
        // Arguments are null because load reads its state from this continuation.
        return client.load(null, null, this)
    }
}
