/*
 * Supplies speech-recognition settings where a string saved in the app's shared preferences takes
 * priority over the value from AsrSettings.getInstance(). Each getter reads its preference with an
 * empty default and falls back to the shared instance when the result is null or empty. The
 * setters write that preference, so a later getter call returns the new value without any other
 * state.
 */
package ixvivo

import preferences.AppPreferences
import vse.AsrSettings

object IxviVo : AsrSettings {

    /**
     * Example: a stored "abc" returns "abc", while a missing or empty entry defers to
     * AsrSettings.getInstance().getAppKey().
     */
    override fun getAppKey(): String {
        val override = AppPreferences.getSharedPrefs()
            .getString(KEY_ASR_APP_KEY, "")
        // isNullOrEmpty covers both a null from getString and the empty default, so either case
        // takes the fallback branch.
        return if (override.isNullOrEmpty()) {
            AsrSettings.getInstance().getAppKey()
        } else {
            override
        }
    }

    /**
     * Storing an empty string here makes getAppKey fall back to the shared settings instance
     * again.
     */
    fun setAppKey(appKey: String) {
        AppPreferences.getSharedPrefs()
            .putString(KEY_ASR_APP_KEY, appKey)
    }

    /**
     * Uses the same override-then-fallback rule as getAppKey, keyed by KEY_ASR_DUPLEX_PID.
     */
    override fun getDuplexPid(): String {
        val override = AppPreferences.getSharedPrefs()
            .getString(KEY_ASR_DUPLEX_PID, "")
        return if (override.isNullOrEmpty()) {
            AsrSettings.getInstance().getDuplexPid()
        } else {
            override
        }
    }

    /**
     * Paired with getDuplexPid through the same key; an empty value restores the fallback.
     */
    fun setDuplexPid(duplexPid: String) {
        AppPreferences.getSharedPrefs()
            .putString(KEY_ASR_DUPLEX_PID, duplexPid)
    }

    /**
     * Uses the same override-then-fallback rule, keyed by KEY_ASR_EVENT_URL.
     */
    override fun getEventUrl(): String {
        val override = AppPreferences.getSharedPrefs()
            .getString(KEY_ASR_EVENT_URL, "")
        return if (override.isNullOrEmpty()) {
            AsrSettings.getInstance().getEventUrl()
        } else {
            override
        }
    }

    fun setEventUrl(eventUrl: String) {
        AppPreferences.getSharedPrefs()
            .putString(KEY_ASR_EVENT_URL, eventUrl)
    }

    override fun getPid(): String {
        val override = AppPreferences.getSharedPrefs()
            .getString("", "")
        return if (override.isNullOrEmpty()) {
            AsrSettings.getInstance().getPid()
        } else {
            override
        }
    }

    fun setPid(pid: String) {
        AppPreferences.getSharedPrefs()
            .putString("", pid)
    }

    override fun getUrl(): String {
        val override = AppPreferences.getSharedPrefs()
            .getString("", "")
        return if (override.isNullOrEmpty()) {
            AsrSettings.getInstance().getUrl()
        } else {
            override
        }
    }

    fun setUrl(url: String) {
        AppPreferences.getSharedPrefs()
            .putString("", url)
    }

    override fun getAppSecret(): String {
        val override = AppPreferences.getSharedPrefs()
            .getString("", "")
        return if (override.isNullOrEmpty()) {
            AsrSettings.getInstance().getAppSecret()
        } else {
            override
        }
    }

    fun setAppSecret(appSecret: String) {
        AppPreferences.getSharedPrefs()
            .putString("", appSecret)
    }

    /**
     * Preference names shared by the getter and setter pairs; renaming one leaves earlier saved
     * overrides unread.
     */
    private const val KEY_ASR_APP_KEY = "asr_app_key"
    private const val KEY_ASR_DUPLEX_PID = "asr_duplex_pid"
    private const val KEY_ASR_EVENT_URL = "asr_event_url"
}
