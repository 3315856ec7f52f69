package base

import androidx.fragment.app.Fragment

/**
 * The app's base fragment: a page of the home screen that can drop what it keeps for its view.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Drops what the page keeps for its view; called when the view goes.
     */
    open fun clearCache() {}
}
