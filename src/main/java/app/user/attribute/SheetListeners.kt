/*
 * Listener classes that bind one GenderDialogFragment to its views and view model. Each forwards
 * the event, together with the fragment, to a static handler on GenderDialogFragment or on the
 * matching option or tag view object. The handling lives there, and these classes hold nothing but
 * the fragment reference.
 */
package app.user.attribute

import android.view.View
import androidx.lifecycle.Observer

/** The sheet's close button. */
class DismissClickListener(private val fragment: GenderDialogFragment) : View.OnClickListener {
    /**
     * The view is nullable here, as View.OnClickListener declares it, and is passed through
     * unchanged.
     */
    override fun onClick(v: View?) = GenderDialogFragment.dispatchCloseClick(fragment, v)
}

/** Hands each state of the view model to the sheet. */
class SelectionObserver(private val fragment: GenderDialogFragment) : Observer<UserAttributeDialogUiState> {
    /**
     * Every emitted state is forwarded as is, repeats included.
     */
    override fun onChanged(value: UserAttributeDialogUiState) = GenderDialogFragment.dispatchState(fragment, value)
}

/**
 * The remaining listeners differ only in which view object's handleClick they call, one listener
 * per button.
 */
class NextStepClickListener(private val fragment: GenderDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = NextButtonView.handleClick(fragment, v)
}

class OptionOneClickListener(private val fragment: GenderDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = OptionOneView.handleClick(fragment, v)
}

class OptionTwoClickListener(private val fragment: GenderDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = OptionTwoView.handleClick(fragment, v)
}

class Tag00ClickListener(private val fragment: GenderDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = Tag00View.handleClick(fragment, v)
}

class Tag90AfterClickListener(private val fragment: GenderDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = Tag90AfterView.handleClick(fragment, v)
}

class Tag80AfterClickListener(private val fragment: GenderDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = Tag80AfterView.handleClick(fragment, v)
}

class Tag70AfterClickListener(private val fragment: GenderDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = Tag70AfterView.handleClick(fragment, v)
}

class Tag70BeforeClickListener(private val fragment: GenderDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = Tag70BeforeView.handleClick(fragment, v)
}
