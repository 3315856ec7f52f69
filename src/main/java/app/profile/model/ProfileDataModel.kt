package app.profile.model

import app.profile.UserInfo

/** A fetched profile: the user's info and the character scheme cached with it. */
class ProfileDataModel(val userInfo: UserInfo?, val cachedValue: String? = null)
