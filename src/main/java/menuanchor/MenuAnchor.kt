/*
 * Callers build it only through of, because the constructor is private.
 */
package menuanchor

import android.view.View

/**
 * The view a popup menu points at.
 */
class MenuAnchor private constructor(val view: View) {

    companion object {
        @JvmStatic
        fun of(view: View): MenuAnchor = MenuAnchor(view)
    }
}
