package app.user

import androidx.lifecycle.u_2

/**
 * Creates initial LiveData state for the dialog.
 */
object DefaultStateFactory : () -> u_2<UserAttributeDialogUiState> {
    /**
     * Each call makes a new holder; the lazy in the ViewModel invokes it once.
     */
    override fun invoke(): u_2<UserAttributeDialogUiState> {
        return u_2<UserAttributeDialogUiState>().apply {
            l(UserAttributeDialogUiState())
        }
    }
}
