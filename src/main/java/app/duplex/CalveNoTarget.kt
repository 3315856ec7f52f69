package app.duplex

import resource.ResourceItem

/**
 * A virtual human's figure to download: its package [url] and that package's [md5]; [cacheEnabled]
 * keeps it in the resource cache when older figures are trimmed.
 */
class CalveNoTarget(val md5: String?, val url: String?, val cacheEnabled: Boolean = false) : ResourceItem
