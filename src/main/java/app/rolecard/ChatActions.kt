/*
 * Factory functions wrap image viewing and chat handoff as no-argument actions, and build lazy
 * values that use no synchronization.
 */
package app.rolecard

import org.json.JSONObject

typealias Action = () -> Unit

fun createShowImagesAction(
    images: List<String>?,
    logParams: JSONObject? = null,
    index: Int? = 0
): Action = ShowImagesAction(images, index, logParams)

fun createChatOpenAction(handler: String?, params: String?): Action =
    ChatOpenAction(handler, params)

fun <T> lazyAction(operation: () -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE, LazyActionDelegate(operation))
