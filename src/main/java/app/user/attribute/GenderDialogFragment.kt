/*
 * Runs a bottom-sheet dialog that shows either a sex card or an age card, chosen by the attribute
 * inside the current UserAttributeDialogUiState. onViewCreated wires the close button, subscribes
 * a SelectionObserver to the view model's state and adds a layout listener. Each new state then
 * goes through applyState, which updates avatar, title, card and subtitle before storing the
 * state, because every setter skips work by comparing with the still-old state. Views come from
 * Lazy fields. Each method first offers the call to the static `$ic` hook and runs its own body
 * only when the hook is null or returns null.
 */
package app.user.attribute

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.InitContext
import com.baidu.titan.sdk.runtime.InterceptResult
import com.baidu.titan.sdk.runtime.Interceptable
import com.baidu.titan.sdk.runtime.TitanRuntime
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.stats.showAgeCard
import appcontext.AppContextHolder
import stats.StatsReporter
import org.libpag.PAGFile
import org.libpag.PAGImageView

public class GenderDialogFragment : BottomSheetDialogFragment() {
    public companion object {

        /**
         * Static hook shared by all instances. While it is null, every method here runs its own
         * body. For the Unit methods, a non-null hook whose invoke call returns non-null replaces
         * that body entirely.
         */
        @JvmField
        public var `$ic`: Interceptable? = null

        @JvmStatic
        public fun applyState(fragment: GenderDialogFragment, newState: UserAttributeDialogUiState): Unit {
            var instance: Interceptable? = `$ic`
            // States are compared by data class equality, so a state whose four fields all match
            // the stored one returns without touching any view. On the first call the stored state
            // is null, so any state passes.
            if (instance == null || instance.invokeLL(65539, null, fragment, newState) == null) {
                if (newState == fragment.state) {
                    return
                } else {
                    // The setters run before the assignment because each compares its argument
                    // with the matching field of the old state, and storing first would make them
                    // all return early. Example: with stored title "A" and new title "B", setTitle
                    // sees a difference and writes "B", and only then does state become the new
                    // value.
                    fragment.setAvatarIcon(newState.step)
                    fragment.setTitle(newState.mainTitle)
                    fragment.applyCard(newState.attribute)
                    fragment.setSubtitle(newState.confirmText)
                    fragment.state = newState
                    return
                }
            }
        }

        @JvmStatic
        public fun dispatchCloseClick(fragment: GenderDialogFragment, view: View?): Unit {
            // Adds nothing of its own; the hook check and the dismissal happen in onCloseClicked.
            onCloseClicked(fragment, view)
        }

        @JvmStatic
        public fun dispatchState(fragment: GenderDialogFragment, newState: UserAttributeDialogUiState): Unit {
            // Goes through applyState's equality check, so repeated identical states are ignored
            // here too.
            applyState(fragment, newState)
        }

        @JvmStatic
        public fun onCloseClicked(fragment: GenderDialogFragment, view: View?): Unit {
            var instance: Interceptable? = `$ic`
            if (instance == null || instance.invokeLL(65540, null, fragment, view) == null) {
                // dismissAllowingStateLoss dismisses even after the host's state has been saved,
                // where plain dismiss would throw; onDismiss then handles the report and the
                // reset.
                fragment.dismissAllowingStateLoss()
                return
            }
        }

    }

    @Transient
    @JvmField
    public var `$fh`: FieldHolder? = null

    /**
     * Only touched by clearCache, which empties it when the view is destroyed. A LinkedHashMap
     * keeps its entries in insertion order.
     */
    @JvmField
    public var cache: MutableMap<Any?, View> = LinkedHashMap()

    /**
     * Each view field is a Lazy whose initializer object is handed this fragment. The value is
     * produced on the first .value read, through the matching getter, and the same object is
     * returned on every later read of that Lazy.
     */
    @JvmField
    public var iconImageView: Lazy<ImageView?> = lazy(AvatarImageLazy(this))

    @JvmField
    public var titleText: Lazy<TextView?> = lazy(TitleTextLazy(this))

    @JvmField
    public var subtitleText: Lazy<TextView?> = lazy(NextButtonView(this))

    @JvmField
    public var closeButton: Lazy<ImageView?> = lazy(IconImageLazy(this))

    @JvmField
    public var rootLayout: Lazy<ConstraintLayout?> = lazy(ContentLayoutLazy(this))

    @JvmField
    public var maleLabel: Lazy<StrokePaddingTextView?> = lazy(StrokeTextLazy(this))

    @JvmField
    public var femaleLabel: Lazy<StrokePaddingTextView?> = lazy(SubtitleTextLazy(this))

    @JvmField
    public var maleIconView: Lazy<ImageView?> = lazy(BadgeImageLazy(this))

    @JvmField
    public var femaleIconView: Lazy<ImageView?> = lazy(CoverImageLazy(this))

    @JvmField
    public var maleAnimView: Lazy<PAGImageView?> = lazy(OptionTwoView(this))

    @JvmField
    public var femaleAnimView: Lazy<PAGImageView?> = lazy(OptionOneView(this))

    @JvmField
    public var optionGrid: Lazy<GridLayout?> = lazy(GridLayoutLazy(this))

    @JvmField
    public var option00Label: Lazy<StrokePaddingTextView?> = lazy(Tag00View(this))

    @JvmField
    public var option90Label: Lazy<StrokePaddingTextView?> = lazy(Tag90AfterView(this))

    @JvmField
    public var option80Label: Lazy<StrokePaddingTextView?> = lazy(Tag80AfterView(this))

    @JvmField
    public var option70Label: Lazy<StrokePaddingTextView?> = lazy(Tag70AfterView(this))

    @JvmField
    public var option70BeforeLabel: Lazy<StrokePaddingTextView?> = lazy(Tag70BeforeView(this))

    /**
     * Set in onCreateView to what inflate returned.
     */
    @JvmField
    public var rootView: View? = null

    /**
     * The state most recently applied by applyState. It is null until the first one arrives, which
     * makes every setter treat its argument as new. showAgeCard, onAgeOptionSelected and onDismiss
     * also read it.
     */
    @JvmField
    public var state: UserAttributeDialogUiState? = null

    /**
     * Run at the very end of onDismiss, after the report and the view model reset; when it is
     * null, nothing runs.
     */
    @JvmField
    public var onDismissCallback: Function0<Unit>? = null

    /**
     * Read through getViewModel, which returns it as non-null. observeViewModel subscribes to its
     * state, and onDismiss calls reset on it.
     */
    @JvmField
    public var viewModel: Lazy<UserAttributeViewModel> = lazy(ViewModelLazy(this))

    // Titan hotfix interception hook
    init {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var initContext: InitContext = TitanRuntime.newInitContext()
            instance.invokeUnInit(65536, initContext)
            var i: Int = initContext.flag
            // The hook first fills an InitContext. Only when bit 0x1 of its flag is set does the
            // hook run its init body, with this instance as thisArg. The property initializers
            // above have already run by then, since Kotlin runs them in declaration order.
            if (i and 0x1 != 0) {
                var flag: Int = i and 0x2
                initContext.thisArg = this
                instance.invokeInitBody(65536, initContext)
            }
        }
    }

    public fun addLayoutListener(view: View): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeL(1048577, this, view) == null) {
            // Called from onViewCreated with the fragment's root view, so the BottomSheetExpander
            // is notified on global layout passes of that view's tree and holds the view it was
            // built with.
            view.getViewTreeObserver().addOnGlobalLayoutListener(BottomSheetExpander(view))
            return
        }
    }

    public fun clearCache(): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeV(1048576, this) == null) {
            // Called from onDestroyView, so nothing kept in the map outlives the view.
            this.cache.clear()
            return
        }
    }

    public fun findOptionLabel(label: String): StrokePaddingTextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            // A non-null hook result replaces the lookup, and its objValue is cast to the option
            // view type.
            var result: InterceptResult? = instance.invokeL(1048598, this, label)
            if (result != null) {
                return result.objValue as StrokePaddingTextView?
            }
        }
        // Maps each of the five option label strings to its view. Any label matching none of them
        // gets the same view as the 70-before option rather than null, so callers always receive
        // one of the five views.
        when (label) {
            "00\u540e" -> {
                return this.getOption00Label()
            }
            "70\u524d" -> {
                return this.getOption70BeforeLabel()
            }
            "70\u540e" -> {
                return this.getOption70Label()
            }
            "80\u540e" -> {
                return this.getOption80Label()
            }
            "90\u540e" -> {
                return this.getOption90Label()
            }
            else -> {
                return this.getOption70BeforeLabel()
            }
        }
    }

    public fun onAgeOptionSelected(label: String?): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeL(1048599, this, label) == null) {
            // A null state, or an attribute that is not a UserGeneration, makes the check below
            // false. A null label is dropped by let. In those cases nothing happens.
            var currentState: UserAttributeDialogUiState? = this.state
            var currentAttribute: InstrumentedBase? = if (currentState != null) currentState.attribute else null
            // Only forwarded once an age option is already part of the state
            if (currentAttribute is UserGeneration && currentAttribute.generation != null) {
                label?.let(::showAgeCard)
            }
            return
        }
    }

    public fun observeViewModel(): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeV(1048596, this) == null) {
            // The SelectionObserver is built with this fragment, and the fragment itself is passed
            // as the owner argument. onViewCreated calls this once per created view.
            this.getViewModel().getState().observe(
                this,
                SelectionObserver(this)
            )
            return
        }
    }

    public override fun onDismiss(dialog: DialogInterface): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeL(1048608, this, dialog) == null) {
            super.onDismiss(dialog)
            // The page name depends only on the stored attribute: a UserGender gives "sex_card",
            // while a UserGeneration or a null state gives "age_card". The value "close" is sent
            // on every dismissal, whatever caused it.
            StatsReporter.report(
                page = if (this.state?.attribute is UserGender) "sex_card" else "age_card",
                value = "close"
            )
            // The view model is reset before the callback runs, so onDismissCallback runs after
            // reset() has returned.
            this.getViewModel().reset()
            var callback: Function0<Unit>? = this.onDismissCallback
            if (callback != null) {
                callback.invoke()
            }
            return
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeLL(1048609, this, view, savedInstanceState) == null) {
            // The order is: click listener first, then the state subscription, then the layout
            // listener on the root view handed in here.
            super.onViewCreated(view, savedInstanceState)
            this.setupClickListeners()
            this.observeViewModel()
            this.addLayoutListener(view)
            return
        }
    }

    public fun setupClickListeners(): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeV(1048597, this) == null) {
            // Only the close button gets a listener here; a missing close view is skipped.
            var view: View? = this.getCloseButton()
            if (view != null) {
                view.setOnClickListener(DismissClickListener(this))
            }
            // These five calls read each age option's Lazy, so their values are produced now,
            // during onViewCreated; the returned views are not kept.
            this.getOption00Label()
            this.getOption90Label()
            this.getOption80Label()
            this.getOption70Label()
            this.getOption70BeforeLabel()
            return
        }
    }

    public fun showAgeCard(generation: UserGeneration): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeL(1048610, this, generation) == null) {
            var sexLayout: View? = this.getRootLayout()
            if (sexLayout != null) {
                // The age card hides the sex layout and shows the option grid.
                sexLayout.setVisibility(View.GONE)
            }
            var ageGrid: View? = this.getOptionGrid()
            if (ageGrid != null) {
                ageGrid.setVisibility(View.VISIBLE)
            }
            var currentState: UserAttributeDialogUiState? = this.state
            var attribute: InstrumentedBase? = if (currentState != null) currentState.attribute else null
            var currentAttr: UserGeneration? = if (attribute is UserGeneration) attribute else null
            if (currentAttr != null) {
                // The previously selected option is reset before the new one is styled. This
                // relies on state still holding the old attribute, which applyState ensures by
                // storing the new state only after applyCard. If the old and new labels match, the
                // same view is reset and then styled again, so it ends up selected.
                var previousLabel: String? = currentAttr.generation
                if (previousLabel != null) {
                    var previousOption: StrokePaddingTextView? = this.findOptionLabel(previousLabel)
                    if (previousOption != null) {
                        // Unselected look: the stroke effect is off, and the first color and
                        // drawable resource pair is applied.
                        previousOption.setStrokeEffect(false)
                        previousOption.setTextColor(ContextCompat.getColor(this.requireContext(), 2131363170))
                        previousOption.setBackground(ContextCompat.getDrawable(this.requireContext(), 2131493552))
                    }
                }
            }
            var selectedLabel: String? = generation.generation
            if (selectedLabel != null) {
                var selectedOption: StrokePaddingTextView? = this.findOptionLabel(selectedLabel)
                if (selectedOption != null) {
                    // Selected look: the stroke effect is on, and the second color and drawable
                    // pair is applied. A null generation leaves every option in its reset state.
                    selectedOption.setStrokeEffect(true)
                    selectedOption.setTextColor(ContextCompat.getColor(this.requireContext(), 2131363171))
                    selectedOption.setBackground(ContextCompat.getDrawable(this.requireContext(), 2131493551))
                }
            }
            return
        }
    }

    /**
     * Reached from showSexCard when the gender value is 2. Each call loads both PAG files from the
     * app's assets again and plays the newly set compositions.
     */
    public fun showFemaleSelected(): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeV(1048604, this) == null) {
            var maleAnim: PAGImageView? = this.getMaleAnimView()
            if (maleAnim != null) {
                maleAnim.setComposition(
                    PAGFile.Load(
                        AppContextHolder.getAppContext().getAssets(),
                        "pag/select_male.pag"
                    )
                )
                maleAnim.play()
            }
            var femaleAnim: PAGImageView? = this.getFemaleAnimView()
            if (femaleAnim != null) {
                femaleAnim.setComposition(
                    PAGFile.Load(
                        AppContextHolder.getAppContext().getAssets(),
                        "pag/unselect_female.pag"
                    )
                )
                femaleAnim.play()
            }
            // The female icon is shown and the male icon hidden. The two labels then swap color
            // and stroke: the male label gets stroke on, the female label stroke off.
            // showMaleSelected applies the mirror image of every step.
            var femaleIcon: View? = this.getFemaleIconView()
            if (femaleIcon != null) {
                femaleIcon.setVisibility(View.VISIBLE)
            }
            var maleIcon: View? = this.getMaleIconView()
            if (maleIcon != null) {
                maleIcon.setVisibility(View.GONE)
            }
            var maleLabelText: TextView? = this.getMaleLabel()
            if (maleLabelText != null) {
                maleLabelText.setTextColor(ContextCompat.getColor(this.requireContext(), 2131363040))
            }
            var maleLabelView: StrokePaddingTextView? = this.getMaleLabel()
            if (maleLabelView != null) {
                maleLabelView.setStrokeEffect(true)
            }
            var femaleLabelText: TextView? = this.getFemaleLabel()
            if (femaleLabelText != null) {
                femaleLabelText.setTextColor(ContextCompat.getColor(this.requireContext(), 2131363202))
            }
            var femaleLabelView: StrokePaddingTextView? = this.getFemaleLabel()
            if (femaleLabelView != null) {
                femaleLabelView.setStrokeEffect(false)
            }
            return
        }
    }

    /**
     * Reached from showSexCard when the gender value is 1. It mirrors showFemaleSelected, with the
     * other asset pair and the opposite icon and label styling.
     */
    public fun showMaleSelected(): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeV(1048603, this) == null) {
            var maleAnim: PAGImageView? = this.getMaleAnimView()
            if (maleAnim != null) {
                maleAnim.setComposition(
                    PAGFile.Load(
                        AppContextHolder.getAppContext().getAssets(),
                        "pag/unselect_male.pag"
                    )
                )
                maleAnim.play()
            }
            var femaleAnim: PAGImageView? = this.getFemaleAnimView()
            if (femaleAnim != null) {
                femaleAnim.setComposition(
                    PAGFile.Load(
                        AppContextHolder.getAppContext().getAssets(),
                        "pag/select_female.pag"
                    )
                )
                femaleAnim.play()
            }
            var femaleIcon: View? = this.getFemaleIconView()
            if (femaleIcon != null) {
                femaleIcon.setVisibility(View.GONE)
            }
            var maleIcon: View? = this.getMaleIconView()
            if (maleIcon != null) {
                maleIcon.setVisibility(View.VISIBLE)
            }
            var maleLabelText: TextView? = this.getMaleLabel()
            if (maleLabelText != null) {
                maleLabelText.setTextColor(ContextCompat.getColor(this.requireContext(), 2131363202))
            }
            var maleLabelView: StrokePaddingTextView? = this.getMaleLabel()
            if (maleLabelView != null) {
                maleLabelView.setStrokeEffect(false)
            }
            var femaleLabelText: TextView? = this.getFemaleLabel()
            if (femaleLabelText != null) {
                femaleLabelText.setTextColor(ContextCompat.getColor(this.requireContext(), 2131363040))
            }
            var femaleLabelView: StrokePaddingTextView? = this.getFemaleLabel()
            if (femaleLabelView != null) {
                femaleLabelView.setStrokeEffect(true)
            }
            return
        }
    }

    public fun applyCard(attribute: InstrumentedBase?): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeL(1048600, this, attribute) == null) {
            // The attribute is compared with equals against the stored one, and an equal attribute
            // leaves the card as it is. A null attribute, or any type other than UserGender or
            // UserGeneration, also changes nothing.
            var currentAttribute: InstrumentedBase? = this.state?.attribute
            if (attribute == currentAttribute) {
                return
            } else {
                if (attribute is UserGender) {
                    this.showSexCard(attribute)
                } else {
                    if (attribute is UserGeneration) {
                        this.showAgeCard(attribute)
                    }
                }
                return
            }
        }
    }

    public fun setAvatarIcon(step: Int): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeI(1048612, this, step) == null) {
            var currentState: UserAttributeDialogUiState? = this.state
            // Only steps 1 and 2 pick an avatar image; any other step, such as 0 or 3, leaves the
            // current image in place. Example: with stored step 1, a new step 2 sets the second
            // resource; with stored step 2, a new step 2 returns at once.
            if (currentState != null && step == currentState.step) {
                return
            } else {
                if (step != 1) {
                    if (step == 2) {
                        var view: ImageView? = this.getIconImageView()
                        if (view != null) {
                            view.setImageResource(2131494140)
                        }
                    }
                } else {
                    var view: ImageView? = this.getIconImageView()
                    if (view != null) {
                        view.setImageResource(2131494139)
                    }
                }
                return
            }
        }
    }

    public fun setSubtitle(text: String?): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeL(1048601, this, text) == null) {
            // With no stored state the comparison is against null, so the first non-null text is
            // always written. After that, text is written only when the confirm text changes.
            var currentText: String? = this.state?.confirmText
            if (text == currentText) {
                return
            } else {
                var view: TextView? = this.getSubtitleText()
                if (view != null) {
                    view.setText(text)
                }
                return
            }
        }
    }

    public fun setTitle(text: String?): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeL(1048611, this, text) == null) {
            // Uses the same skip rule as setSubtitle, checked against mainTitle.
            var currentText: String? = this.state?.mainTitle
            if (text == currentText) {
                return
            } else {
                var view: TextView? = this.getTitleText()
                if (view != null) {
                    view.setText(text)
                }
                return
            }
        }
    }

    public fun showSexCard(gender: UserGender): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeL(1048602, this, gender) == null) {
            // The sex card shows the sex layout and hides the option grid.
            var sexLayout: View? = this.getRootLayout()
            if (sexLayout != null) {
                sexLayout.setVisibility(View.VISIBLE)
            }
            var ageGrid: View? = this.getOptionGrid()
            if (ageGrid != null) {
                ageGrid.setVisibility(View.GONE)
            }
            // A gender value of 1 selects the male styling and 2 the female styling. Any other
            // value only swaps the two layouts and leaves the previous styling in place.
            var selected: Int = gender.gender
            if (selected != 1) {
                if (selected == 2) {
                    this.showFemaleSelected()
                }
            } else {
                this.showMaleSelected()
            }
            return
        }
    }

    /**
     * Every view getter has this shape. A non-null hook result is cast and returned instead of the
     * field; otherwise the Lazy's value is read, which produces it on the first call.
     */
    public fun getCloseButton(): ImageView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048579, this)
            if (result != null) {
                return result.objValue as ImageView?
            }
        }
        return this.closeButton.value
    }

    public fun getFemaleAnimView(): PAGImageView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048583, this)
            if (result != null) {
                return result.objValue as PAGImageView?
            }
        }
        return this.femaleAnimView.value
    }

    public fun getFemaleIconView(): ImageView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048582, this)
            if (result != null) {
                return result.objValue as ImageView?
            }
        }
        return this.femaleIconView.value
    }

    public fun getFemaleLabel(): StrokePaddingTextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048587, this)
            if (result != null) {
                return result.objValue as StrokePaddingTextView?
            }
        }
        return this.femaleLabel.value
    }

    public fun getIconImageView(): ImageView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048585, this)
            if (result != null) {
                return result.objValue as ImageView?
            }
        }
        return this.iconImageView.value
    }

    public fun getMaleAnimView(): PAGImageView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048584, this)
            if (result != null) {
                return result.objValue as PAGImageView?
            }
        }
        return this.maleAnimView.value
    }

    public fun getMaleIconView(): ImageView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048581, this)
            if (result != null) {
                return result.objValue as ImageView?
            }
        }
        return this.maleIconView.value
    }

    public fun getMaleLabel(): StrokePaddingTextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048594, this)
            if (result != null) {
                return result.objValue as StrokePaddingTextView?
            }
        }
        return this.maleLabel.value
    }

    public fun getOption00Label(): StrokePaddingTextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048588, this)
            if (result != null) {
                return result.objValue as StrokePaddingTextView?
            }
        }
        return this.option00Label.value
    }

    public fun getOption70BeforeLabel(): StrokePaddingTextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048592, this)
            if (result != null) {
                return result.objValue as StrokePaddingTextView?
            }
        }
        return this.option70BeforeLabel.value
    }

    public fun getOption70Label(): StrokePaddingTextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048589, this)
            if (result != null) {
                return result.objValue as StrokePaddingTextView?
            }
        }
        return this.option70Label.value
    }

    public fun getOption80Label(): StrokePaddingTextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048590, this)
            if (result != null) {
                return result.objValue as StrokePaddingTextView?
            }
        }
        return this.option80Label.value
    }

    public fun getOption90Label(): StrokePaddingTextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048591, this)
            if (result != null) {
                return result.objValue as StrokePaddingTextView?
            }
        }
        return this.option90Label.value
    }

    public fun getOptionGrid(): GridLayout? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048580, this)
            if (result != null) {
                return result.objValue as GridLayout?
            }
        }
        return this.optionGrid.value
    }

    public fun getRootLayout(): ConstraintLayout? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048578, this)
            if (result != null) {
                return result.objValue as ConstraintLayout?
            }
        }
        return this.rootLayout.value
    }

    public fun getSubtitleText(): TextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048586, this)
            if (result != null) {
                return result.objValue as TextView?
            }
        }
        return this.subtitleText.value
    }

    public fun getTitleText(): TextView? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048593, this)
            if (result != null) {
                return result.objValue as TextView?
            }
        }
        return this.titleText.value
    }

    public fun getViewModel(): UserAttributeViewModel {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? = instance.invokeV(1048595, this)
            if (result != null) {
                return result.objValue as UserAttributeViewModel
            }
        }
        // Unlike the view getters, this returns a non-null type.
        return this.viewModel.value
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?): Unit {
        var instance: Interceptable? = `$ic`
        if (instance == null || instance.invokeL(1048605, this, savedInstanceState) == null) {
            super.onActivityCreated(savedInstanceState)
            // getView returns the view created in onCreateView, or null if none exists.
            var view: View? = this.getView()
            // The parent may be null or not a View, and only a View parent is changed. A transparent
            // color means the container behind this view draws no color of its own.
            var parent: ViewParent? = if (view != null) view.getParent() else null
            var parentView: View? = if (parent is View) parent else null
            if (parentView != null) {
                parentView.setBackgroundColor(Color.TRANSPARENT)
            }
            return
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var instance: Interceptable? = `$ic`
        if (instance != null) {
            var result: InterceptResult? =
                instance.invokeLLL(1048606, this, inflater, container, savedInstanceState)
            if (result != null) {
                return result.objValue as View?
            }
        }
        // The inflate result is kept in rootView before being returned.
        var root: View = inflater.inflate(2131886333, container)
        this.rootView = root
        return root
    }

    public override fun onDestroyView(): Unit {
        // Unlike the other overrides, this one has no hook check. The cache is cleared after super
        // on every view destruction.
        super.onDestroyView()
        this.clearCache()
        return
    }
}
