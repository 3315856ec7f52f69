/*
 * The chat page's title bar as the chat screen sees it. The screen gets the bar's root view, binds
 * the landing model and sets the title, then switches the mode icons, subtitles and sound. Taps go
 * to the listener it sets.
 */
package titlebar

import android.view.ViewGroup
import app.lifecycle.LifecycleListener
import landing.presenter.actions.LandingInfo
import topbar.TopbarListener

/**
 * The chat page's title bar: the character's name, back, the voice/text mode icons and the
 * subtitle and sound switches. A lifecycle observer of the chat screen.
 */
interface ChatTitleBar : LifecycleListener {
    fun getView(): ViewGroup

    fun showVoiceIcon(show: Boolean)

    fun showTextIcon(show: Boolean)

    fun setTitleState(state: Int)

    fun bindModel(model: LandingInfo?)

    fun setTitle(title: String)

    fun setListener(listener: TopbarListener?)

    fun setSubtitles(on: Boolean)

    fun setSoundEnabled(on: Boolean)
}
