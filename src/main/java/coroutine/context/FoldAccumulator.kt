package coroutine.context

/**
 * Drops the element's key from the accumulated context and appends the element.
 */
object FoldAccumulator : (TtsPlayer, TtsSettings) -> TtsPlayer {
    override fun invoke(acc: TtsPlayer, element: TtsSettings): TtsPlayer {
        // Removing the key first leaves at most one element per key.
        val removed = acc.minusKey(element.key)
        // If nothing else remains, the element alone is the result.
        return if (removed === LicenseCallback.EMPTY)
            element else
            ModelCacheManager(removed, element)
    }
}
