/*
 * Implementations provide the character panel, a source tag and a feature switch. checkLoggedIn is
 * a suspend function, so it must be called from a coroutine. showPanel takes three nullable
 * callbacks.
 */
package app.account

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.character.CharacterInfo

/**
 * What the app offers a character panel module: the character intro panel, the page the panel's
 * chat opens, and the check before a character is used (the gender/age sheet, once).
 */
interface AccountLoginService {
    fun showPanel(
        fm: FragmentManager,
        characterInfo: CharacterInfo,
        showPanel: Boolean,
        onAvatarSelected: ((String) -> Unit)?,
        onEmptyAction: (() -> Unit)?,
        onShareAction: (() -> Unit)?
    )

    val source: String

    fun isFeatureEnabled(): Boolean

    suspend fun checkLoggedIn(context: Context): Boolean
}
