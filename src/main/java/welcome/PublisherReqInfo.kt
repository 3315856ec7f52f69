/*
 * A mutable holder that the setters fill and the read-only properties expose; source starts empty
 * and bot starts as an empty map, so reads made before setting never return null.
 */
package welcome

import input.MediaProjectionLoaderHolder

/**
 * What the publisher page was opened with: its source, the bot it publishes for and a shared
 * link's request.
 */
class PublisherReqInfo {
    private var sourceValue = ""
    private var botValue = HashMap<Any, Any>()

    val source: String get() = sourceValue
    val bot: HashMap<Any, Any> get() = botValue
    var shareLinkReq: MediaProjectionLoaderHolder? = null

    fun setSource(source: String) {
        sourceValue = source
    }

    /**
     * The map is kept by reference, so the caller's later changes to it show through bot.
     */
    fun setBot(bot: HashMap<Any, Any>) {
        botValue = bot
    }
}
