package app.builder

/**
 * The callbacks waiting on one resource download: each hears (path, from cache, error code, message).
 */
class ResourceListeners : ArrayList<(String?, Boolean, Int?, String?) -> Unit>()
