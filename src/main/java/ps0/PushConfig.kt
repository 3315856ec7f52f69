/*
 * Hands out the push keys through one shared instance that is made when the class loads. The
 * private constructor leaves get() as the only way in, and each key getter returns a constant.
 */
package ps0

/**
 * The app's push keys (push SDK api key and the vendor channels' app ids and keys). They are issued
 * to the published app and are not part of this source, so each is empty here.
 */
class PushConfig private constructor() {

    fun getApiKey(): String = ""

    fun getXiaomiAppId(): String = ""

    fun getXiaomiAppKey(): String = ""

    fun getOppoAppKey(): String = ""

    fun getOppoAppSecret(): String = ""

    companion object {
        private val INSTANCE = PushConfig()

        @JvmStatic
        fun get(): PushConfig = INSTANCE
    }
}
