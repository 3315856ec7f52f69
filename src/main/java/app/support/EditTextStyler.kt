/*
 * The only change is a null background; every other part of the input is left as it was.
 */
package app.support

import android.widget.EditText

/**
 * The plain look of the login page's inputs: no underline, the page's own box frames them.
 */
object EditTextStyler {
    @JvmStatic
    fun style(editText: EditText) {
        editText.background = null
    }
}
