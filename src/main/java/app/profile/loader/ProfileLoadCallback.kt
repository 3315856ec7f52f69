/*
 * ProfileLoader calls one of the two per fetch, always on the main thread.
 */
package app.profile.loader

import app.profile.model.ProfileDataModel

/** Receives the result of a profile fetch. */
interface ProfileLoadCallback {
    fun onDataLoaded(dataModel: ProfileDataModel)

    fun onDataFailed(error: String?)
}
