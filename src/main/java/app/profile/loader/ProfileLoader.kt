/*
 * A fetch is answered from the signed-in account alone, with no network request, and the answer is
 * always posted to the main looper even when it is ready at once.
 */
package app.profile.loader

import android.os.Handler
import android.os.Looper
import app.profile.UserInfo
import app.profile.model.ProfileDataModel
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager

/**
 * Loads the profile of a user from the account service; the result reaches the callback on the main
 * thread.
 */
class ProfileLoader {
    private val handler = Handler(Looper.getMainLooper())

    /** Fetches the profile of the user [uk]: only the signed-in user's profile is known here. */
    fun fetchProfile(uk: String, callback: ProfileLoadCallback) {
        // The account is read on the caller's thread; only the callback runs later. A missing
        // service or a signed-out user fails the same way as a different uk.
        val accountManager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager?
        val account = accountManager?.boxAccount
        handler.post {
            if (account == null || account.uk != uk) {
                callback.onDataFailed("no profile for user $uk")
            } else {
                // No cached scheme is set, so cachedValue stays null.
                callback.onDataLoaded(ProfileDataModel(UserInfo(account.nickname, account.getPortrait(true))))
            }
        }
    }
}
