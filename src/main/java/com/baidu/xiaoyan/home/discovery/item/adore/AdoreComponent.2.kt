/*
 * Shows an item's adore control as a text label or an icon stacked in one frame, and runs the
 * adore and cancel actions for it. An ActionSignal starts fetchAdore, which runs AdoreRequest off
 * the main thread and then, back on the main thread, either shows a result toast or passes the
 * component to NotifyAdoreChanged. onBind watches valueFlow for changes in adored and hands them
 * to AdoreEventCollector. showCancelMenu offers a popup whose item calls submitAdore and reports a
 * stats event. Both paths read the id from the AdoreState held in value, and stateSource returns
 * adoreState.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import adoremodel.AdoreState
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import app.discover.ubc.DiscoverUbcReporter
import stats.StatsReporter
import component.ComponentContext
import component.ComponentIntent
import app.flow.model.FlowItemState
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import menuanchor.MenuAnchor
import app.menu2.DefaultCommonMenuViewItem as CommonMenuItem
import app.menu2.MenuAdapter
import popupmenu.PopupMenuBuilder
import app.signal.ActionSignal
import kotlinx.coroutines.flow.MutableStateFlow

class AdoreComponent(componentContext: ComponentContext) :
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {
    /**
     * Both views are built lazily by factories that receive this component; creating frame forces
     * both on first use.
     */
    val adoreText: TextView by lazy { AdoreTextViewFactory(componentContext, this)() }
    val adoreIcon: ImageView by lazy { AdoreImageViewFactory(componentContext, this)() }
    /**
     * Run by NotifyAdoreChanged after a successful request; does nothing until a caller replaces
     * it.
     */
    var onAdore: () -> Unit = {}

    fun fetchAdore() {
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { AdoreRequest(this@AdoreComponent)() }
            // AdoreRequest returns null on success and an error result on failure, so a non-null
            // result takes the toast path.
            if (result != null) {
                withContext(Dispatchers.Main) { ShowResultToast(result, this@AdoreComponent)() }
            } else {
                withContext(Dispatchers.Main) { NotifyAdoreChanged(this@AdoreComponent)() }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Each ActionSignal delivered here starts another fetchAdore.
        subscribe<Any?>(this, ActionSignal::class).invoke { fetchAdore() }
    }

    override fun intents(): Flow<ComponentIntent> {
        // merge with no flows gives an empty flow, so this component emits no intents of its own,
        // and reduce returns null anyway.
        return merge()
    }

    override fun onBind() {
        super.onBind()
        val flow = valueFlow
        // distinctUntilChanged stops repeated emissions of the same adored value from toggling the
        // views again; each change also tells the app that the character's follow state changed.
        val adoreFlow = flow.map { it as AdoreState }.distinctUntilChanged { old, new -> old.adored == new.adored }
        // The cast in the map throws for any value that is not an AdoreState; the collection is
        // launched in lifecycleScope and ends when that scope is cancelled.
        flow<AdoreState> { adoreFlow.collect(AdoreEventCollector(this, this@AdoreComponent)) }.launchIn(lifecycleScope)
        // valueFlow is also collected directly, with no per-value action.
        flow.launchIn(lifecycleScope)
    }

    /**
     * Starts from a default AdoreState and is changed through flowSelfES in NotifyAdoreChanged.
     */
    val adoreState: MutableStateFlow<FlowItemState> =
        MutableStateFlow(FlowItemState(AdoreState()))

    override fun stateSource(): MutableStateFlow<FlowItemState> = adoreState

    /**
     * Text and icon sit on top of each other, and showText or showIcon keeps only one visible; the
     * width wraps that child and the height fills the parent.
     */
    private val frame: FrameLayout by lazy {
        FrameLayout(componentContext.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(adoreText)
            addView(adoreIcon)
        }
    }

    override fun getView(): View = frame

    /**
     * Cancels the follow on the server; once cancelled, adored goes back to false, so the flow from
     * onAttach swaps the icon for the text.
     */
    fun submitAdore(adoreStateId: Long) {
        lifecycleScope.launch { AdoreLoadJob(adoreStateId, this@AdoreComponent).load() }
    }

    fun showCancelMenu() {
        // Filled in once the popup is built, read by the item click handler.
        var cancelMenu: CommonMenuView? = null
        lateinit var controller: MenuAdapter
        controller = MenuAdapter().apply {
            setOnItemClick { _, _, _ ->
                cancelMenu?.dismiss()
                // The id is read from value when the item is clicked, not taken from clickData, so
                // it reflects any state change made while the menu is open.
                submitAdore((value as AdoreState).id)
                StatsReporter.report(
                    page = "discover",
                    type = "chat_tool",
                    ext = DiscoverUbcReporter.buildExtJson(mapOf("chat_tool" to "cancel_adore"))
                )
            }
            setItems(
                listOf(
                    CommonMenuItem(
                        0,
                        title = componentContext.context.resources.getString(R.string.cancel_adore),
                        clickData = (value as AdoreState).id,
                        icon = R.drawable.app_icon_cancel
                    )
                )
            )
        }
        val menuView = PopupMenuBuilder(componentContext.context)
            .setAdapter(controller)
            .setAnchor(MenuAnchor.of(adoreIcon))
            .build()
        // Set before showing so the click handler can dismiss this popup.
        cancelMenu = menuView
        // as? passes null when the context is not an Activity.
        menuView.showInActivity(componentContext.context as? Activity)
    }

    fun showText() {
        adoreText.visibility = View.VISIBLE
        adoreIcon.visibility = View.GONE
    }

    fun showIcon() {
        adoreText.visibility = View.GONE
        adoreIcon.visibility = View.VISIBLE
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return null
    }
}
