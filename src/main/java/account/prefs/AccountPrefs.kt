/*
 * Reads and writes a boolean preference flag that defaults to false when unset, and builds
 * action-specific key strings.
 */
package account.prefs

import com.baidu.android.util.sp.PreferenceUtils

object AccountPrefs {
    fun getChildCustodyDialogSwitch(): Boolean {
        return PreferenceUtils.getBoolean("CHILD_CUSTODY_DIALOG_SWITCH", false)
    }

    fun setChildCustodyDialogSwitch(enabled: Boolean) {
        PreferenceUtils.setBoolean("CHILD_CUSTODY_DIALOG_SWITCH", enabled)
    }

    fun buildActionKey(action: String): String {
        // For example, action "login" yields "account_login_v".
        return "account_${action}_v"
    }
}
