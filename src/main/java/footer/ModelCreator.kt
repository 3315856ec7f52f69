/*
 * Builds footer models, each a new BotMessage that holds the DefaultModelCreator factory.
 */
package footer

import cache.ModelCacheManager
import message.BotMessage

object ModelCreator : () -> BotMessage {
    /**
     * Each call makes a new BotMessage, but all of them share the one DefaultModelCreator object.
     */
    override fun invoke(): BotMessage {
        return BotMessage(DefaultModelCreator)
    }

    /**
     * 每次调用都创建一个新的 ModelCacheManager
     */
    object DefaultModelCreator : () -> ModelCacheManager by {
        ModelCacheManager()
    }
}
