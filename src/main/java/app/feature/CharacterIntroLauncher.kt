/*
 * Implements the account login service by showing dialogs through a FragmentManager. showPanel
 * builds a role card dialog from the given character and callbacks and shows it under a fixed tag.
 * checkLoggedIn shows the attribute dialog only when the context is a FragmentActivity. The source
 * URL and the enabled flag are read from ChatUrls and AttributeDialogHelper on each access.
 */
package app.feature

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.account.AccountLoginService
import app.character.CharacterInfo
import app.character.dialog.RoleCardDialog
import app.chat.web.ChatUrls
import app.stats.AttributeDialogHelper

/**
 * CharacterIntroLauncher - 角色介绍面板启动实现
 */
class CharacterIntroLauncher : AccountLoginService {
    /**
     * 启动角色介绍面板
     */
    override fun showPanel(
        fm: androidx.fragment.app.FragmentManager,
        characterInfo: CharacterInfo,
        showPanel: Boolean,
        onAvatarSelected: ((String) -> Unit)?,
        onEmptyAction: (() -> Unit)?,
        onShareAction: (() -> Unit)?
    ) {
        val dialog = RoleCardDialog(
            characterInfo = characterInfo,
            showPanel = showPanel,
            onAvatarSelected = onAvatarSelected,
            onEmptyAction = onEmptyAction,
            onShareAction = onShareAction
        )
        // The fixed tag lets the FragmentManager find this dialog again with findFragmentByTag.
        dialog.show(fm, "character_intro_panel")
    }

    /**
     * Recomputed on every read; the value is not cached.
     */
    override val source: String
        get() = ChatUrls.chatUrl()
    override fun isFeatureEnabled() = AttributeDialogHelper.isEnabled()
    override suspend fun checkLoggedIn(context: Context): Boolean {
        // Any context that is not a FragmentActivity yields null here, so no dialog is shown.
        val activity = context as? FragmentActivity
        // Returns the dialog helper's result, or false when there is no activity.
        return activity?.supportFragmentManager?.let { fm ->
            AttributeDialogHelper().showAttributeDialog(fm)
        } ?: false
    }
}
