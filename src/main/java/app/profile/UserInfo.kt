package app.profile

/** What the profile header shows of a user. */
class UserInfo(val nickname: String?, val avatarUrl: String?, private val offline: Boolean = false) {
    /** True for an account that is no longer in service. */
    fun isOffline(): Boolean = offline
}
