/*
 * The contract for the overlay's controller. It is shown with a callback for when its animation
 * ends, and it can be dismissed. It is given a character, either directly or by fetching its
 * details, and timers for its least and most display duration.
 */
package calling

import android.view.View
import app.character2.CharacterModel
import app.lifecycle2.LifecycleCallbacks

/**
 * The "incoming call" overlay shown while a chat page loads: its view, how long it has shown, the
 * character it shows and the hang-up button. Follows the page's lifecycle.
 */
interface InputModeBridge : LifecycleCallbacks {
    fun getView(): View

    fun isMinDurationPassed(): Boolean

    fun isShowing(): Boolean

    fun show(onAnimEndCallback: () -> Unit)

    fun dismiss()

    fun fetchDetail(callback: ((CharacterModel?) -> Unit)?)

    fun scheduleTimeouts(onLeastDuration: (() -> Unit)?, onMostDuration: (() -> Unit)?)

    fun setCharacterModel(characterModel: CharacterModel)

    fun setHangupCallback(callback: (() -> Unit)?)
}
