/*
 * Gender choice stored as the dialog state's attribute and changed through copy().
 */
package app.user.attribute

data class UserGender(val gender: Int) :
    InstrumentedBase() {

    companion object

}
