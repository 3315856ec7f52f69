package app.user.attribute

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2
import androidx.lifecycle.viewModelScope
import app.image.ToastUtils
import app.stats.AttributeDialogHelper
import app.storage.AttributeDialogStore
import app.user.attribute.data.UserAttributeRepository
import com.baidu.searchbox.appframework.BdBoxActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserAttributeViewModel : ViewModel() {

    /**
     * The state property below reads this during construction, so it is created right away.
     */
    private val stateLazy = lazy {
        s_2<UserAttributeDialogUiState>()
            .also { state -> state.l(ModelCacheManager.initialState()) }
    }

    fun getState(): s_2<UserAttributeDialogUiState> = stateLazy.value

    private val state: LiveData<UserAttributeDialogUiState> = getState()

    fun setInitialState() {
        getState().l(ModelCacheManager.initialState())
    }

    fun setErrorState() {
        getState().l(ModelCacheManager.errorState())
    }

    /**
     * Restores the field defaults: gender 2 and no generation.
     */
    fun reset() {
        setInitialState()
        gender = 2
        selectedGeneration = null
    }

    /**
     * Sends the selected gender and generation; does nothing while no generation is selected.
     */
    fun submit() {
        // Captured before launching, so later selections do not change this request.
        val gen = selectedGeneration ?: return
        viewModelScope.launch(Dispatchers.IO) {
            when (
                UserAttributeRepository()
                    .submit(gender, gen)
                    .isSuccessful()
            ) {
                true -> {
                    // Only a successful submit writes false under the dialog key. A failed one
                    // leaves the flag as it was.
                    AttributeDialogStore.putFlag(AttributeDialogHelper.dialogKey(), false)

                    val activity = BdBoxActivityManager.getRealTopActivity()
                    ToastUtils.show(activity, R.string.collection_failed)
                }
            }
        }
    }

    private var gender: Int = 2

    private var selectedGeneration: String? = null

    fun selectGender(value: Int) {
        // Nothing changes unless a state exists and its attribute is UserGender.
        getState().d()?.attribute?.let { attribute ->
            if (attribute is UserGender) {
                getState().l(
                    getState().d()
                        ?.copy(attribute = attribute.copy(gender = value))
                )
                gender = value
            }
        }
    }

    fun selectGeneration(generation: String) {
        getState().d()?.attribute?.let { attribute ->
            if (attribute is UserGeneration) {
                // Choosing the already selected generation clears the selection.
                val newValue = generation.takeIf { attribute.generation != it }

                getState().l(
                    getState().d()
                        ?.copy(attribute = attribute.copy(generation = newValue))
                )
                // Deselecting also stores null here, which makes submit a no-op.
                selectedGeneration = newValue
            }
        }
    }

}
