/*
 * Gets the UserAttributeViewModel scoped to the hosting activity, so the activity's fragments
 * share one instance. It throws while the fragment is not attached.
 */
package app.user.attribute

import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ViewModelLazy(private val fragment: GenderDialogFragment) : Lambda<UserAttributeViewModel>(0), Function0<UserAttributeViewModel> {
    override fun invoke(): UserAttributeViewModel {
        return ViewModelProvider(fragment.requireActivity())[UserAttributeViewModel::class.java]
    }
}
