/*
 * Carries a lower and upper time bound, defaulting to 3 and 6, and can build one from a JSON
 * string with Gson.
 */
package com.baidu.xiaoyan.chat.landing.data

import com.baidu.searchbox.NoProGuard
import com.google.gson.Gson

data class ChatLandingCallingConfig(
    val miniTime: Float = MINI_TIME_DEFAULT,
    val maxTime: Float = MAX_TIME_DEFAULT
) : NoProGuard {

    companion object{

        const val MINI_TIME_DEFAULT  = 3.0f
        const val MAX_TIME_DEFAULT  = 6.0f

        fun parseJson(value : String?) = value ?.let {
            try {
                Gson().fromJson<ChatLandingCallingConfig>(it, ChatLandingCallingConfig::class.java)
            }catch (e: Throwable) {
                e.printStackTrace()
                // Malformed JSON yields null, just like a null input, so callers must supply their
                // own fallback.
                null
            }
        }

    }

}
