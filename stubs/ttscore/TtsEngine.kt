/*
 * Stand-in for the host TTS engine's core, as the app's "newtts" dispatcher asks it: the voice it
 * keeps for a character (the host syncs these from its servers, which are not here, so it knows
 * none and the page's own speaker and speed are used) and whether the page that asks is out of
 * sight (a finishing page, or one not started).
 */
package ttscore

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.params.PlayParams

class TtsEngine private constructor() {
    @Suppress("UNUSED_PARAMETER")
    fun getCharacterPlayParams(characterId: String, personalities: String): PlayParams? = null

    fun isChatPageInvisible(context: Context?): Boolean {
        val activity = context as? Activity ?: return false
        if (activity.isFinishing || activity.isDestroyed) return true
        return (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false
    }

    object TtsEngineHolder {
        private val engine = TtsEngine()

        @JvmStatic
        fun getInstance(): TtsEngine = engine
    }
}
