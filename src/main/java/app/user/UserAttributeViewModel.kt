package app.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import appcontext.AppContextHolder
import attribute.AttributeRepository
import keys.PrefKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.prefs.AppPrefs
import app.image.ToastUtils
import com.wantalk.xiaoyan.R

/**
 * ViewModel for user attribute selection.
 */
class UserAttributeViewModel : ViewModel() {
    /**
     * Must stay above liveState, whose initializer reads stateLazy; declared later, it would still
     * be null.
     */
    private val stateLazy = lazy(DefaultStateFactory)

    /**
     * Read-only LiveData state for dialog UI.
     */
    val liveState: LiveData<UserAttributeDialogUiState> = getState()

    /** Selected gender temporarily held in ViewModel until save */
    private var selectedGender: Int = 2

    /** Selected generation temporarily held in ViewModel until save */
    private var pendingGeneration: String? = null

    /**
     * Confirm and save the selected user attributes.
     *
     * Submits the attributes via [AttributeRepository]; on success resets a
     * preference flag and shows a toast.
     */
    fun saveAttribute() {
        // Without a chosen generation nothing is submitted; gender alone never triggers a save.
        val gen = pendingGeneration ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val repository = AttributeRepository()
            val result = repository.submitAttributes(selectedGender, gen)
            if (result.isSuccess) {
                // The preference write and toast happen only on success; a failed result is
                // silent.
                AppPrefs.writeBoolean(PrefKeys.key(), false)
                ToastUtils.show(AppContextHolder.getAppContext(), R.string.toast_attributes_saved)
            }
        }
    }

    /**
     * Update gender selection.
     *
     * @param value gender value
     */
    fun setGender(value: Int) {
        val current = getState().value ?: return
        getState().setValue(getState().value?.copy(
            gender = current.gender.withValue(value)
        ))
        // This is the value saveAttribute sends; it is skipped while the state has no value.
        selectedGender = value
    }

    /**
     * Update generation selection; selecting the current generation again unselects it.
     *
     * @param generation generation identifier
     */
    fun setGeneration(generation: String) {
        val current = getState().value ?: return
        // Example: with "x" current, tapping "x" gives null and tapping "y" gives "y".
        val gen = if (current.generation.generation == generation) null else generation
        getState().setValue(getState().value?.copy(
            generation = current.generation.withGeneration(gen)
        ))
        // A null here makes saveAttribute return without submitting.
        pendingGeneration = gen
    }

    /**
     * Returns the lazily created state holder.
     */
    private fun getState(): MutableLiveData<UserAttributeDialogUiState> = stateLazy.value
}
