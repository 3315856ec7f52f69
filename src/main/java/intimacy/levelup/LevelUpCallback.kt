/*
 * Four-argument callback for requestIntimacyLevels that uses only the first argument, a path: it
 * shows the effect dialog for that path, records the dialog for later dismissal and reports a
 * level-up stats event.
 */
package intimacy.levelup

import android.app.Activity
import android.content.Context
import intimacy.LevelProgress
import stats.StatsReporter
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class LevelUpCallback(private val context: Context, private val page:String, private val characterId: String?,private val levelRef:Ref.ObjectRef<String>)  : Function4<String?, Boolean, Int?, String?, Unit> {
    override fun invoke(p1: String?, p2: Boolean, p3: Int?, p4: String?) {
        showLevelUpDialog(p1)
    }

    private fun showLevelUpDialog(path: String?) {
        val activity = context as? Activity
        // A finishing or destroyed Activity gets no dialog, while a context that is not an
        // Activity skips this check.
        if (activity != null && (activity.isDestroyed || activity.isFinishing)) {
            return
        }
        // A null or empty path shows nothing and reports nothing.
        if (!path.isNullOrEmpty()) {
            val dialog = UpdateEffectDialog(context)
            dialog.showEffect(path)
            // Kept weakly so LevelUpDialogManager.dismissDialog can close it without holding the
            // dialog alive.
            LevelUpDialogManager.dialogRef = WeakReference(dialog)
            StatsReporter.report(page = page, type = "levelup", ext = JSONObject().apply {
                put("character_id", characterId)
                // Reads levelRef at report time, giving the level the manager parsed from the
                // message.
                put("levelup", LevelProgress.parse(levelRef.element).level)
            })
        }
    }
}
