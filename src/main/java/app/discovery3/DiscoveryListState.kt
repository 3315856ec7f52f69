/*
 * Holds mutable list state: position, scroll offset, a cache-update flag and optional reset data.
 */
package app.discovery3

import app.net.api.LoadResult
import scrollhint.ScrollHintHelper

/**
 * The offset default is read from ScrollHintHelper at each construction: the hint offset if
 * enabled, else 0.
 */
data class DiscoveryListState(
    var curPos: Int = -1,
    var offset: Int = if (ScrollHintHelper.isEnabled()) ScrollHintHelper.hintOffset() else 0,
    var updateCache: Boolean = false,
    var resetData: LoadResult? = null
)
