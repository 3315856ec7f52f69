/*
 * Parses a level-up JSON message, requests the level's update effect when animation is enabled,
 * and posts a CharacterLevel event on the event bus. The parsed level lives in a Ref.ObjectRef
 * shared with LevelUpCallback, and dialogRef holds the dialog that callback shows so dismissDialog
 * can close it.
 */
package intimacy.levelup

import android.content.Context
import com.baidu.searchbox.bdeventbus.BdEventBus
import intimacy.CharacterLevel
import intimacy.IntimacyManagerRegistry
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import org.json.JSONObject

object LevelUpDialogManager {
    /**
     * Written by LevelUpCallback each time a dialog is shown, replacing any previous reference.
     */
    @JvmField
    var dialogRef: WeakReference<UpdateEffectDialog>? = null

    fun showLevelUp(context: Context, characterId: String?, msg: String, page: String) {
        val levelRef = Ref.ObjectRef<String>()
        levelRef.element = ""
        var isAnimationEnabled = false
        try {
            val msgObj = JSONObject(msg)
            levelRef.element = msgObj.optString("level")
            isAnimationEnabled = msgObj.optBoolean("isAnimationEnabled")
        } catch (t: Throwable) {
            // A malformed message keeps the empty level and no animation
        }
        // When no level model matches the parsed string, including the empty one left by a parse
        // failure, neither the request nor the event happens.
        val levelModel = IntimacyManagerRegistry.getIntimacyManager().getIntimacyLevel(levelRef.element)
        if (levelModel != null) {
            if (isAnimationEnabled) {
                // A model without an updateEffect makes no request and shows no dialog.
                levelModel.updateEffect?.let {
                    IntimacyManagerRegistry.getIntimacyManager().requestIntimacyLevels(
                        it.url,
                        it.md5,
                        it.version,
                        LevelUpCallback(context = context, page = page, characterId = characterId, levelRef = levelRef)
                    )
                }
            }
            // Posted whether or not animation is enabled, but only when characterId is non-null.
            characterId?.let {
                BdEventBus.getDefault().post(CharacterLevel(it, levelRef.element, isAnimationEnabled))
            }
        }

    }

    fun dismissDialog() {
        dialogRef?.let { ref ->
            ref.get()?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
            // Cleared even when the dialog was already collected or not showing.
            ref.clear()
        }
        dialogRef = null
    }
}
