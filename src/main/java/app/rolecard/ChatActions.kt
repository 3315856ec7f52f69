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

/**
 * NONE mode skips locking, so read from one thread or the operation may run twice.
 */
fun lazyAction(operation: () -> Any?): Lazy<Any?> =
    lazy(LazyThreadSafetyMode.NONE, LazyActionDelegate(operation))
