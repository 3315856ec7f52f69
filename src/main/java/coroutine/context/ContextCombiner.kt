/*
 * Folds a context into an accumulator through FoldAccumulator, which replaces same-key elements.
 */
package coroutine.context

object ContextCombiner {
    @JvmStatic
    fun plus(acc: TtsPlayer, context: TtsPlayer): TtsPlayer =
        // an empty context adds nothing
        if (context === LicenseCallback.EMPTY) acc else {
            context.fold(acc, FoldAccumulator)
        }
}
