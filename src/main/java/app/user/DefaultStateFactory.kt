/*
 * Builds a new MutableLiveData that already holds default dialog state, so the first read gets
 * that state rather than null.
 */
package app.user

import androidx.lifecycle.MutableLiveData

/**
 * Creates initial LiveData state for the dialog.
 */
object DefaultStateFactory : () -> MutableLiveData<UserAttributeDialogUiState> {
    override fun invoke(): MutableLiveData<UserAttributeDialogUiState> {
        return MutableLiveData<UserAttributeDialogUiState>().apply {
            // This assignment calls setValue, so invoke must run on the main thread.
            value = UserAttributeDialogUiState()
        }
    }
}
