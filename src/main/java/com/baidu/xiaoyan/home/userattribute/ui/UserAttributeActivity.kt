/*
 * Shows a gender and age picker screen and keeps it in step with a UserAttributeViewModel. Clicks
 * on the two PAG gender views and the five age text views pass through small listener classes into
 * view model setters. The view model's liveState then comes back through SelectionObserver into
 * onSelectionChanged, which redraws only what differs from currentSelection. Views are looked up
 * lazily and get their click listeners on first access, so initView reads each one after the
 * layout is set. Skip, back and start all leave through the callback held by NavigationProvider,
 * and each step reports a stats event under the gender_age page.
 */
package com.baidu.xiaoyan.home.userattribute.ui

import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.searchbox.widget.TipPopupWidget
import com.baidu.searchbox.widget.TipPopupWidget.Config.TipPopupBuilder
import com.wantalk.xiaoyan.R
import app.user.Gender
import app.user.UserAttributeDialogUiState
import app.user.UserAttributeViewModel
import app.user.UserGeneration
import navigation.NavigationCallbackHolder
import navigation.NavigationProvider
import stats.StatsReporter
import org.libpag.PAGFile
import org.libpag.PAGImageView
import appcontext.AppContextHolder

/**
 * Each age string is sent to the view model by exactly one age option's click handler, and
 * getAgeOptionView maps it back to that option's view.
 */
private const val AGE_0_PLUS = "00\u540e"
private const val AGE_70_PLUS = "70\u540e"
private const val AGE_80_PLUS = "80\u540e"
private const val AGE_90_PLUS = "90\u540e"
private const val AGE_70_MINUS = "70\u524d"

class UserAttributeActivity : BaseActivity() {

    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same instance is
     * returned for the activity's lifetime, including across configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(UserAttributeViewModel::class.java)
    }
    val titleText by lazy {
        findViewById<TextView>(R.id.title_text)
    }
    val rootLayout by lazy {
        findViewById<ConstraintLayout>(R.id.root_layout)
    }
    /**
     * Reading this property for the first time also installs the click listener, so clicks are not
     * handled until something reads it; initView forces that read.
     */
    val maleOption by lazy {
        findViewById<PAGImageView>(R.id.male_option)?.apply {
            setOnClickListener(MaleClickListener(this@UserAttributeActivity))
        }
    }
    val unselectedIcon by lazy {
        findViewById<ImageView>(R.id.btn_unselected_icon)
    }
    val leftLabel by lazy {
        findViewById<StrokePaddingTextView>(R.id.left_label)
    }
    val femaleOption by lazy {
        findViewById<PAGImageView>(R.id.female_option)?.apply {
            setOnClickListener(FemaleClickListener(this@UserAttributeActivity))
        }
    }
    val selectedIcon by lazy {
        findViewById<ImageView>(R.id.btn_selected_icon)
    }
    val rightLabel by lazy {
        findViewById<StrokePaddingTextView>(R.id.right_label)
    }
    val ageOptionHolder by lazy {
        findViewById<GridLayout>(R.id.age_option_holder)
    }
    /**
     * Age options start without stroke; updateAge turns stroke on for the chosen option and off
     * for the one chosen before it.
     */
    val ageOption0 by lazy {
        findViewById<StrokePaddingTextView>(R.id.age_option_0)?.apply {
            setStrokeEffect(false)
            setOnClickListener(AgeOption0ClickListener(this@UserAttributeActivity))
        }
    }

    val ageOption3 by lazy {
        findViewById<StrokePaddingTextView>(R.id.age_option_3)?.apply {
            setStrokeEffect(false)
            setOnClickListener(AgeOption3ClickListener(this@UserAttributeActivity))
        }
    }

    val ageOption2 by lazy {
        findViewById<StrokePaddingTextView>(R.id.age_option_2)?.apply {
            setStrokeEffect(false)
            setOnClickListener(AgeOption2ClickListener(this@UserAttributeActivity))
        }
    }

    val ageOption1 by lazy {
        findViewById<StrokePaddingTextView>(R.id.age_option_1)?.apply {
            setStrokeEffect(false)
            setOnClickListener(AgeOption1ClickListener(this@UserAttributeActivity))
        }
    }

    val ageOption4 by lazy {
        findViewById<StrokePaddingTextView>(R.id.age_option_4)?.apply {
            setStrokeEffect(false)
            setOnClickListener(AgeOption4ClickListener(this@UserAttributeActivity))
        }
    }
    val startButton by lazy {
        findViewById<TextView>(R.id.btn_start)?.apply {
            setOnClickListener(StartClickListener(this@UserAttributeActivity))
        }
    }
    /**
     * The last state drawn on screen; it stays null until the first liveState value arrives, so
     * the first updateGender and updateAge calls always redraw, because null never equals a real
     * gender or generation.
     */
    var currentSelection: UserAttributeDialogUiState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersionEnabled(true)
        showTipPopup()
        // Must run before initView, since every lazy view lookup calls findViewById on this
        // layout.
        setContentView(R.layout.view_user_attribute_dialog)
        // Registers a callback that finishes the activity it is given; skip, back and start all
        // invoke whatever callback NavigationProvider holds at that moment.
        NavigationProvider.setCallback { it.finish() }
        overridePendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left
        )
        initView()
        observeViewModel()

        StatsReporter.report(page = "gender_age", type = "show", value = "page")
    }

    /**
     * super is not called, so the default back handling is replaced by the registered navigation
     * callback; with no callback set, back does nothing.
     */
    override fun onBackPressed() {
        NavigationProvider.callback()?.invoke(this)
    }

    fun observeViewModel() {
        // Bound to this activity's lifecycle, so updates arrive only while it is started.
        viewModel.liveState.observe(this, SelectionObserver(this))
    }

    /**
     * 点击跳过按钮
     */
    private fun onSkipClicked(activity: UserAttributeActivity, v: View){
        NavigationProvider.callback()?.invoke(activity)
        StatsReporter.report(page = "gender_age", type = "click", value = "skip")
    }

    /**
     * 当 ViewModel 中的 LiveState 发生变更时调用
     */
    private fun onSelectionChanged(activity: UserAttributeActivity, uiState: UserAttributeDialogUiState) {
        // Equal states are dropped, so a repeated liveState value causes no animation replay.
        if (uiState == activity.currentSelection) return
        activity.updateGender(uiState.gender)
        activity.updateAge(uiState.generation)
        // Assigned only after both update calls, because updateGender and updateAge compare
        // against the previous state held here; setting it first would make both return early.
        activity.currentSelection = uiState
    }

    /**
     * 更新性别选择：仅在性别真正发生变化时执行动画。
     */
    fun updateGender(gender: Gender) {
        if (currentSelection?.gender == gender) {
            return
        }
        // Code 1 draws the female state and code 2 the male state, matching onFemaleClicked and
        // onMaleClicked; any other code leaves the gender views unchanged.
        when (gender.code) {
            1 -> {
                showFemaleSelected()
            }
            2 -> {
                showMaleSelected()
            }
        }
    }


    /**
     * 展示女生选中态：
     * 1. 男生动画切换为未选中，女生动画切换为选中。
     * 2. 隐藏 unselectedIcon、显示 selectedIcon，左侧文字取消描边，右侧文字添加描边。
     */
    fun showFemaleSelected() {
        // A new PAG composition is loaded from assets on each call, and play starts its animation
        // from the view's current state.
        maleOption?.setComposition(PAGFile.Load(AppContextHolder.getContext().assets, "pag/unselect_male.pag"))
        maleOption?.play()
        femaleOption?.setComposition(PAGFile.Load(AppContextHolder.getContext().assets, "pag/select_female.pag"))
        femaleOption?.play()
        unselectedIcon?.visibility = View.GONE
        selectedIcon?.visibility = View.VISIBLE
        leftLabel?.setTextColor(ContextCompat.getColor(this, R.color.color_96));
        leftLabel?.setStrokeEffect(false)
        rightLabel?.setTextColor(ContextCompat.getColor(this, R.color.white));
        rightLabel?.setStrokeEffect(true)
    }

    /**
     * 展示男生选中态：
     * 1. 男生动画切换为选中，女生动画切换为未选中。
     * 2. 显示 unselectedIcon、隐藏 selectedIcon，左侧文字添加描边，右侧文字取消描边。
     */
    fun showMaleSelected() {
        maleOption?.setComposition(PAGFile.Load(AppContextHolder.getContext().assets, "pag/select_male.pag"))
        maleOption?.play()
        femaleOption?.setComposition(PAGFile.Load(AppContextHolder.getContext().assets, "pag/unselect_female.pag"))
        femaleOption?.play()
        unselectedIcon?.visibility = View.VISIBLE
        selectedIcon?.visibility = View.GONE
        leftLabel?.setTextColor(ContextCompat.getColor(this, R.color.white));
        leftLabel?.setStrokeEffect(true)
        rightLabel?.setTextColor(ContextCompat.getColor(this, R.color.color_96));
        rightLabel?.setStrokeEffect(false)
    }

    /**
     * 更新年龄选择：仅在年龄真正发生变化时调整按钮描边、颜色与背景。
     */
    fun updateAge(generation: UserGeneration) {
        // Only the previous option needs resetting, since at most one age option is highlighted at
        // any time.
        if (currentSelection?.generation == generation) return
        // Example: moving from AGE_80_PLUS to AGE_90_PLUS resets ageOption2 to the 255 colour and
        // ring here, then the block below highlights ageOption3 with the 258 colour and ring.
        currentSelection?.generation?.generation?.let { previous ->
            getAgeOptionView(previous)?.apply {
                setStrokeEffect(false)
                setTextColor(ContextCompat.getColor(this@UserAttributeActivity, R.color.color_255));
                setBackground(ContextCompat.getDrawable(this@UserAttributeActivity, R.drawable.bg_rect_ring_255_radius_8))
            }
        }
        // A null generation string highlights nothing, leaving every option in its reset style.
        generation.generation?.let { current ->
            getAgeOptionView(current)?.apply {
                setStrokeEffect(true)
                setTextColor(ContextCompat.getColor(this@UserAttributeActivity, R.color.color_258));
                setBackground(ContextCompat.getDrawable(this@UserAttributeActivity, R.drawable.bg_rect_ring_258_radius_8))
            }
        }
    }

    /**
     * Any string outside the five constants falls through to ageOption4, the same view used for
     * AGE_70_MINUS.
     */
    fun getAgeOptionView(generation: String): StrokePaddingTextView? = when (generation) {
        AGE_70_PLUS -> ageOption1
        AGE_80_PLUS -> ageOption2
        AGE_90_PLUS -> ageOption3
        AGE_0_PLUS -> ageOption0
        AGE_70_MINUS -> ageOption4
        else -> ageOption4
    }

    /**
     * Skip is handled by the title text rather than a separate button.
     */
    fun initView() {
        titleText?.apply {
            setOnClickListener { onSkipClicked(this@UserAttributeActivity, it) }
        }
        // Reading each lazy property creates the view and attaches its click listener; without
        // these reads the options would not respond to taps.
        ageOption0
        ageOption3
        ageOption2
        ageOption1
        ageOption4
        startButton
        maleOption
        femaleOption
    }

    fun showTipPopup() {
        val color = ContextCompat.getColor(this, R.color.def_lightred)
        val widget = TipPopupWidget(this).apply {
            val tipData = TipPopupBuilder().apply {
                // The tip cannot be cancelled by the user, dismisses itself, shows an arrow and
                // uses the light red colour read above.
                setCancelable(false).setAutoDismiss(true).setShowArrow(true).setBackgroundColor(color).setStyle(1)
            }.build()
            this.config = tipData
        }
        applyWidget(widget)
    }

    /**
     * Each listener below only forwards the click to the matching extension handler on the
     * activity it holds.
     */
    private inner class AgeOption0ClickListener(private val activity: UserAttributeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onAgeOption0Clicked(v)
        }
    }

    private inner class AgeOption1ClickListener(private val activity: UserAttributeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onAgeOption1Clicked(v)
        }
    }

    private inner class AgeOption2ClickListener(private val activity: UserAttributeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onAgeOption2Clicked(v)
        }
    }

    private inner class AgeOption3ClickListener(private val activity: UserAttributeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onAgeOption3Clicked(v)
        }
    }

    private inner class AgeOption4ClickListener(private val activity: UserAttributeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onAgeOption4Clicked(v)
        }
    }

    private inner class MaleClickListener(private val activity: UserAttributeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onMaleClicked(v)
        }
    }

    private inner class FemaleClickListener(private val activity: UserAttributeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onFemaleClicked(v)
        }
    }

    private inner class StartClickListener(private val activity: UserAttributeActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onStartClicked(v)
        }
    }

    /**
     * Bridges liveState to onSelectionChanged, which decides whether anything needs redrawing.
     */
    private inner class SelectionObserver(private val activity: UserAttributeActivity) : Observer<UserAttributeDialogUiState> {
        override fun onChanged(uiState: UserAttributeDialogUiState) {
            onSelectionChanged(activity, uiState)
        }
    }

    /**
     * The five age handlers only store a generation string in the view model; the screen changes
     * later, when liveState emits and SelectionObserver redraws.
     */
    private fun UserAttributeActivity.onAgeOption0Clicked(v: View?) {
        viewModel.setGeneration(AGE_0_PLUS)
    }

    private fun UserAttributeActivity.onAgeOption1Clicked(v: View?) {
        viewModel.setGeneration(AGE_70_PLUS)
    }

    private fun UserAttributeActivity.onAgeOption2Clicked(v: View?) {
        viewModel.setGeneration(AGE_80_PLUS)
    }

    private fun UserAttributeActivity.onAgeOption3Clicked(v: View?) {
        viewModel.setGeneration(AGE_90_PLUS)
    }

    private fun UserAttributeActivity.onAgeOption4Clicked(v: View?) {
        viewModel.setGeneration(AGE_70_MINUS)
    }

    /**
     * Gender code 2 is the one updateGender draws as male.
     */
    private fun UserAttributeActivity.onMaleClicked(v: View?) {
        viewModel.setGender(2)
    }

    /**
     * Gender code 1 is the one updateGender draws as female.
     */
    private fun UserAttributeActivity.onFemaleClicked(v: View?) {
        viewModel.setGender(1)
    }

    /**
     * 点击开始使用按钮
     */
    private fun UserAttributeActivity.onStartClicked(v: View?) {
        // Saves before the navigation callback runs, since that callback may finish this activity.
        viewModel.saveAttribute()
        NavigationProvider.callback()?.invoke(this)
        // The start event is reported only when a state has been drawn, with its gender code and
        // generation string packed by NavigationCallbackHolder.build.
        currentSelection?.let { uiState ->
            StatsReporter.report(
                page = "gender_age", type = "click", value = "start",
                ext = NavigationCallbackHolder.build(uiState.gender.code, uiState.generation.generation)
            )
        }
    }
}
