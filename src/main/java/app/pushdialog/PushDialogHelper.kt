/*
 * Decides whether the notification permission sheet may be shown, and keeps its display history in
 * preferences as a JSON object under push_dialog_open_status that maps each dialog type
 * (daily_limit or close_chat) to the epoch milliseconds of its showing. showDialogIfAllowed maps
 * the source to a type and checks that history. It then calls showDialog, which skips the sheet
 * when notifications are already allowed and otherwise records the timestamp before showing
 * PushCardDialog.
 */
package app.pushdialog

import androidx.fragment.app.FragmentManager
import android.os.Bundle
import java.util.Calendar
import org.json.JSONObject
import appstate.AppStateManager
import preferences.AppPreferences
import appcontext.AppContextHolder
import app.util.RangeUtils

class PushDialogHelper {

    /**
     * 系统通知权限同意弹窗
     */
    fun showDialog(fragmentManager: FragmentManager, ubcSource: String) {
        // 在实际展示前，检查是否已经开启了系统通知权限
        val switchHelper = AppStateManager.getNotificationSwitchChecker()
        // Returning here leaves the history unchanged, so a permission that is already granted
        // does not use up the type's showing.
        if (switchHelper.isNotificationAllowed(AppContextHolder.getAppContext())) {
            return
        }

        //更新展示状态
        recordDialogShown(resolveDialogType(ubcSource))

        val dialog = PushCardDialog()
        val bundle = Bundle()
        bundle.putString("ubcSource", ubcSource)
        dialog.arguments = bundle
        dialog.show(fragmentManager, PushCardDialog::class.java.simpleName)
    }

    /**
     * 满足规则时展示推送通知权限弹框
     *
     * @param fragmentManager 用于展示弹窗的 FragmentManager
     * @param ubcSource 弹窗来源
     */
    fun showDialogIfAllowed(fragmentManager: FragmentManager, ubcSource: String) {
        val dialogType = resolveDialogType(ubcSource)
        if (!shouldShowDialog(dialogType)) {
            return
        }
        showDialog(fragmentManager, ubcSource)
    }

    private fun resolveDialogType(source: String): String {
        // Any source other than daily_limit, including an empty one, counts as close_chat.
        return if (source == "daily_limit") {
            DAILY_LIMIT
        } else {
            CLOSE_CHAT
        }
    }

    private fun shouldShowDialog(dialogStatusKey: String): Boolean {
        return try {
            // With no stored history, nothing has been shown yet, so the dialog is allowed;
            // unreadable history also allows it.
            val jsonStr = AppPreferences.getSharedPrefs().getString(PREF_KEY_DIALOG_STATUS, null)
                ?: return true
            val jsonObj = JSONObject(jsonStr)
            val limitValue = jsonObj.optLong(DAILY_LIMIT)
            val closeChatValue = jsonObj.optLong(CLOSE_CHAT)
            val lastShowTime = RangeUtils.coerceAtLeast(limitValue, closeChatValue)

            val currentCal = Calendar.getInstance().resetToStartOfDay()
            val currentTimeTodayStart = currentCal.timeInMillis
            val keyDayStartTimeValue = jsonObj.optLong(dialogStatusKey)

            // A type is allowed only if it has never been recorded (optLong gives 0 for a missing
            // key) and lastShowTime is earlier than today's local midnight. For example, once
            // close_chat holds a timestamp, close_chat sources are refused on every later day too.
            keyDayStartTimeValue <= 0 && lastShowTime < currentTimeTodayStart
        } catch (e: Throwable) {
            true
        }
    }

    //Calendar.resetToStartOfDay
    private fun Calendar.resetToStartOfDay(): Calendar {
        // This changes the receiver in place and keeps its date and default time zone, so
        // Calendar.getInstance() becomes local midnight of the current day.
        this.set(Calendar.HOUR_OF_DAY, 0)
        this.set(Calendar.MINUTE, 0)
        this.set(Calendar.SECOND, 0)
        this.set(Calendar.MILLISECOND, 0)
        return this
    }

    private fun recordDialogShown(dialogKey: String): Result<Unit> {
        return try {
            val appSp = AppPreferences.getSharedPrefs()
            val jsonStr = appSp.getString(PREF_KEY_DIALOG_STATUS, "{}") ?: "{}"
            val jsonObj = try {
                JSONObject(jsonStr)
            } catch (exception: Throwable) {
                // Unparsable stored JSON is replaced by an empty object, which drops the other
                // type's timestamp.
                JSONObject()
            }
            jsonObj.put(dialogKey, System.currentTimeMillis())
            appSp.putString(PREF_KEY_DIALOG_STATUS, jsonObj.toString())
            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    companion object {
        const val PREF_KEY_DIALOG_STATUS = "push_dialog_open_status"
        const val DAILY_LIMIT = "daily_limit"
        const val CLOSE_CHAT = "close_chat"
    }
}
