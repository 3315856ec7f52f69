/*
 * Holds the UI state for a user attribute dialog in LiveData and keeps the user's gender and
 * generation picks in private fields beside it. The select methods change the state only while its
 * current attribute has the matching type, then copy the new value into the field that submit
 * reads. submit posts both values on the IO dispatcher and, on success, writes false to a pref and
 * shows a toast on the top activity. reset puts back the initial state and the default field
 * values.
 */
package app.user.attribute

import com.wantalk.xiaoyan.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.image.ToastUtils
import app.prefs.AppPrefs
import attribute.AttributeRepository
import com.baidu.searchbox.appframework.BdBoxActivityManager
import keys.PrefKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserAttributeViewModel : ViewModel() {

    /**
     * The LiveData is created on first access and starts from the cached initial state. The state
     * property below reads it during construction, so it exists as soon as the view model does.
     */
    private val stateLazy = lazy {
        MutableLiveData<UserAttributeDialogUiState>()
            .also { state -> state.setValue(ModelCacheManager.initialState()) }
    }

    fun getState(): MutableLiveData<UserAttributeDialogUiState> = stateLazy.value

    private val state: LiveData<UserAttributeDialogUiState> = getState()

    fun setInitialState() {
        getState().setValue(ModelCacheManager.initialState())
    }

    fun setAgeCardState() {
        getState().setValue(ModelCacheManager.ageCardState())
    }

    fun reset() {
        setInitialState()
        // Matches the field's starting value of 2.
        gender = 2
        selectedGeneration = null
    }

    /**
     * Sends the selected gender and generation; does nothing while no generation is selected.
     */
    fun submit() {
        // selectedGeneration becomes null again when a chosen generation is picked a second time,
        // so that case also blocks submitting.
        val gen = selectedGeneration ?: return
        // The dismiss that follows resets the gender, so it is captured here too.
        val sex = gender
        viewModelScope.launch(Dispatchers.IO) {
            when (
                AttributeRepository()
                    .submitAttributes(sex, gen)
                    .isSuccess
            ) {
                true -> {
                    AppPrefs.writeBoolean(PrefKeys.key(), false)

                    val activity = BdBoxActivityManager.getRealTopActivity()
                    ToastUtils.showToast(activity, R.string.toast_attributes_saved)
                }
                // A failed submit leaves the pref unchanged and shows no toast.
                false -> Unit
            }
        }
    }

    private var gender: Int = 2

    private var selectedGeneration: String? = null

    fun selectGender(value: Int) {
        // Does nothing if there is no state yet or the card on screen is not the gender card.
        getState().value?.attribute?.let { attribute ->
            if (attribute is UserGender) {
                getState().setValue(
                    getState().value
                        ?.copy(attribute = attribute.copy(gender = value))
                )
                gender = value
            }
        }
    }

    fun selectGeneration(generation: String) {
        getState().value?.attribute?.let { attribute ->
            if (attribute is UserGeneration) {
                // Choosing the already selected generation clears the selection.
                val newValue = generation.takeIf { attribute.generation != it }

                getState().setValue(
                    getState().value
                        ?.copy(attribute = attribute.copy(generation = newValue))
                )
                // Kept in step with the UI, so a cleared choice also clears what submit would
                // send.
                selectedGeneration = newValue
            }
        }
    }

}
