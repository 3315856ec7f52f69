/*
 * Operations treating one element as a context holding only itself.
 */
package coroutine.context

fun <R> contextFold(
    element: TtsSettings,
    initial: R,
    operation: (R, TtsSettings) -> R
): R =
        operation(initial, element)

fun getPlus(
    element: TtsSettings,
    key: ContextKey<*>
): TtsSettings? =
        if (element.key == key) element else null

/**
 * Removing its own key yields EMPTY; other keys leave the element.
 */
fun getInputModeBridge(
    element: TtsSettings,
    key: ContextKey<*>
): TtsPlayer =
        if (element.key == key) LicenseCallback.EMPTY else element

/**
 * An EMPTY context leaves the element as it is.
 */
fun transLife(
    element: TtsSettings,
    context: TtsPlayer
): TtsPlayer =
        ContextCombiner.plus(element, context)
