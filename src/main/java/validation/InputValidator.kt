/*
 * matches needs the whole text to fit, so spaces, dashes or a leading plus sign make a number
 * invalid; null is invalid too.
 */
package validation

/**
 * Rules for what the user types into the login page.
 */
object InputValidator {
    private val PHONE = Regex("1\\d{10}")

    /** A mainland mobile number: 11 digits starting with 1. */
    @JvmStatic
    fun isPhoneNumberValid(text: CharSequence?): Boolean = text != null && PHONE.matches(text)
}
