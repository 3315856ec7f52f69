/*
 * Builds and shows the chat-hosting guide, then records that it has been shown. showGuide wires
 * both button callbacks and a dismiss listener, shows the dialog, keeps only a weak reference to
 * it and persists a flag in the default SharedPreferences. isShown loads that flag once and then
 * answers from memory.
 */
package app.guide.chat

import android.content.Context
import android.content.DialogInterface
import android.preference.PreferenceManager
import appcontext.AppContextHolder
import java.lang.ref.WeakReference

object GuideHelper {
    /**
     * Weak, so this singleton does not keep the dialog or its Context alive; clearDialogRef nulls
     * it.
     */
    var dialogRef: WeakReference<GuideDialog>? = null
    /**
     * Null means the flag has not been loaded yet.
     */
    var shownCache: Boolean? = null

    // 从SharedPreferences读取引导是否已展示过
    fun readShownFlag(): Boolean {
        // If no preferences are available, the guide counts as not shown.
        val pref = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext()) ?: return false
        return pref.getBoolean("chat_hosting_guide_has_shown", false)
    }

    // 创建对话框、设置回调与关闭监听、显示、缓存弱引用并持久化“已展示”
    fun showGuide(context: Context) {
        val d = GuideDialog(context)
        d.primaryAction = DismissAction(d)
        d.secondaryAction = DismissAndPostAction(d)
        d.setOnDismissListener(DismissHandler())
        d.show()
        dialogRef = WeakReference(d)
        // The cache is set before the asynchronous apply(), so isShown reports true at once.
        shownCache = true
        saveShownFlag()
    }

    // 清理对话框弱引用
    fun clearDialogRef(di: DialogInterface?) {
        dialogRef?.clear()
        dialogRef = null
    }

    // 是否已展示过（带内存缓存）
    fun isShown(): Boolean {
        // Only the first call reads SharedPreferences; later changes to the stored key are not
        // seen.
        if (shownCache == null) {
            shownCache = readShownFlag()
        }
        return shownCache == true
    }

    // 持久化引导已展示
    fun saveShownFlag() {
        val pref = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext())
        val editor = pref.edit()
        editor.putBoolean("chat_hosting_guide_has_shown", true)
        editor.apply()
    }

    // 对话框关闭时清理引用
    @JvmStatic
    fun onDialogDismissed(di: DialogInterface?) {
        clearDialogRef(di)
    }
}
