package keys

/**
 * Preference keys of the onboarding screen.
 */
object PrefKeys {

    /** Whether the user still has to pick a gender and generation; false once they are saved. */
    @JvmStatic
    fun key(): String = "key_user_attribute_need_select"
}
