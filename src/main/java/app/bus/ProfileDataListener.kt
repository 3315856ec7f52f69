/*
 * Applies profile load results to the fragment: a successful load clears requesting, then offline
 * users get an offline header while others have the cached value saved and user info bound; a
 * failed load refreshes the header.
 */
package app.bus

import app.profile.loader.ProfileLoadCallback
import app.profile.model.ProfileDataModel

class ProfileDataListener(private val fragment: MyPageFragment) : ProfileLoadCallback {
    override fun onDataLoaded(dataModel: ProfileDataModel) {
        fragment.requesting = false
        if (dataModel.userInfo?.isOffline() == true) {
            fragment.headerView?.setUserOffline()
        } else {
            fragment.saveCachedValue(dataModel.cachedValue)
            dataModel.userInfo?.let {
                fragment.bindUserInfo(it)
            }
        }
    }

    override fun onDataFailed(error: String?) {
        fragment.refreshHeader()
    }
}
