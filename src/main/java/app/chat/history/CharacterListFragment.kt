/*
 * Shows the history list of characters on top of ChatFragment. A dispatcher maps three layout keys
 * to view factories, model factories and binders, and their handlers call back into this fragment.
 * Requests go to the bot list path with a lastTime cursor and a teenager flag. onCreate dispatches
 * the items from loadOrEmpty when its code is 0, onActivityCreated dispatches the first load, and
 * every onResume dispatches a refresh. Pin and delete requests are posted to the main handler, and
 * onResume and onPause bracket a duration log through resumeTime.
 */
package app.chat.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.newapp.list.ui.FooterView
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.home.chat.BubbleContentView
import com.baidu.xiaoyan.widget.CommonErrorView
import kotlin.LazyThreadSafetyMode
import adapter.BaseListAdapter
import adapter.SectionListAdapter
import app.config.ServerHostConfig
import com.baidu.android.util.concurrent.UiThreadUtils
import dialog.ConfirmDialog
import app.discovery2.CharacterUpdateEvent
import app.discovery2.LastMessageEvent
import footer.ListFooter
import app.dispatch.DefaultDispatcher
import app.dispatch.SimpleLayoutAdapter
import listaction.ListAction
import app.ui.state.ListEvent
import model.DataCreatorBase
import listpage.ChatFragment
import refresh.RefreshableFragment
import app.list.ReplaceWithNewMerger
import settings.ModelCacheManager
import app.net.api.ConfigRequest
import stats.StatsReporter
import app.image.ToastUtils
import kotlinx.coroutines.runBlocking
import app.login.auth.LoginHelper

open class CharacterListFragment : ChatFragment(), RefreshableFragment {
    /**
     * Each key has its own view factory, model factory and binder. Only the collection binder gets
     * a long-click handler, and only the empty binder gets an empty-state click handler.
     */
    internal val sectionRegistry = DefaultDispatcher().apply {
        registerLayout(
            "office_character",
            SimpleLayoutAdapter(
                ChatItemViewFactory(this@CharacterListFragment),
                HistoryModelFactory,
                ChatItemBinder().apply {
                    setOnClickListener(HistoryItemClickHandler(this@CharacterListFragment))
                }
            )
        )
        registerLayout(
            "collection_character",
            SimpleLayoutAdapter(
                HistoryItemViewFactory(this@CharacterListFragment),
                PlaceholderModelFactory,
                ChatItemBinder().apply {
                    setOnLongClickListener(ItemActionHandler(this@CharacterListFragment))
                    setOnClickListener(HistoryItemTapHandler(this@CharacterListFragment))
                }
            )
        )
        registerLayout(
            "empty_character",
            SimpleLayoutAdapter(
                EmptyItemViewFactory(this@CharacterListFragment),
                EmptyCharacterFactory,
                ChatItemBinder().apply {
                    setOnEmptyClickListener(DiscoverNavigationAction(this@CharacterListFragment))
                }
            )
        )
    }

    /**
     * Returned by hasMoreItems and starts false.
     */
    override var hasMore = false
    /**
     * Run by DiscoverNavigationAction on an empty-state tap. While it is null, that tap only
     * reports the click.
     */
    var pendingAction: (() -> Unit)? = null
    internal var enabled = true
    /**
     * Set in onResume and passed to endFlow in onPause. It is 0 until the first resume.
     */
    private var resumeTime = 0L

    /**
     * Built on the first access to loader.value, which happens through getLoader.
     */
    private val loader = lazy(ViewModelFactory(this))
    private var bubblePopup = lazy(DefaultStateFactory)
    /**
     * Emptied by clearViewCache, which onDestroyView calls after super, so entries do not outlive
     * the destroyed view.
     */
    private val viewCache = mutableMapOf<Any, Any>()

    private var bubbleView = lazy(BubbleViewFactory(this))


    /**
     * The cast accepts null, so a first request with no previous page reaches buildBotListRequest
     * as null.
     */
    override fun buildRequest(request: DataCreatorBase?, refresh: Boolean): ConfigRequest {
        return buildBotListRequest(request as LastTimeParams?, refresh)
    }

    open fun buildBotListRequest(lastPage: LastTimeParams?, refresh: Boolean): ConfigRequest {
        val params = PageParams().apply {
            // lastTime is the paging cursor. On refresh, or with no previous page, it is 0.
            // Otherwise it carries the previous page's value: with lastPage.lastTime 1700 and
            // refresh false, 1700 is sent.
            lastTime = if (!refresh && lastPage != null) lastPage.lastTime else 0L
            // Sent as 1 while teenager mode is on and 0 otherwise, so the server receives the
            // current mode on every request.
            teenager = if (ModelCacheManager.instance().isTeenagerMode()) 1 else 0
        }
        val host = ServerHostConfig.getServerHost()
        return ConfigRequest(path = "/api/xiaoyan/bot/botlist", method = 1, params = params, host = host)
    }

    /**
     * The repository pulls its data through createDataSupplier, which returns a
     * LayoutProviderFactory bound to this fragment.
     */
    override fun createLoader(): BubbleRepository {
        return BubbleRepository(createDataSupplier())
    }

    override fun getLoader(): BubbleRepository = loader.value

    override fun createAdapter(): BaseListAdapter {
        return SectionListAdapter(sectionRegistry)
    }



    fun runWhenLoggedIn(action: (() -> Unit)?) {
        // The Lazy uses LazyThreadSafetyMode.NONE and is forced inside getAccountManager, so
        // AccountManagerProvider runs on this call's thread.
        val accountManager = getAccountManager(lazy(LazyThreadSafetyMode.NONE, AccountManagerProvider))
        // A missing account manager counts as logged out. The action is then not run, and the
        // user is asked to log in instead.
        if (accountManager == null || !accountManager.isLogin(2)) {
            LoginHelper.showLoginPrompt()
        } else {
            action?.invoke()
        }
    }

    fun getBubblePopup(): BubblePopup = bubblePopup.value
    fun getBubbleView(): BubbleContentView = bubbleView.value

    /**
     * Needs an attached fragment, because requireContext throws otherwise. Bubble actions are
     * routed to a HistoryItemActionListener for this fragment.
     */
    fun createBubbleView(): BubbleContentView {
        val v = BubbleContentView(requireContext())
        v.bubbleViewListener = HistoryItemActionListener(this)
        return v
    }

    /**
     * Posting to the main handler defers the request until the current main-thread work finishes.
     * The callback is handed to DeleteBotRequest along with the id.
     */
    fun deleteBot(id: Long, action: (() -> Unit)?) {
        UiThreadUtils.getMainHandler().post(DeleteBotRequest(id, this, action))
    }

    fun toggleTop(id: Long, isTop: Boolean, action: (() -> Unit)?) {
        // Counts items whose config is a ChatListItem with isTop true; configs of any other type
        // add nothing.
        val topCount = getAdapter().items.count { (it.config as? ChatListItem)?.isTop == true }
        // With three or more pinned items, a request with isTop false is refused with a toast.
        if (topCount >= 3 && !isTop) {
            ToastUtils.showToast(context, 2132214407)
            return
        }
        // Without a network the call returns silently, with no toast, no request and no callback.
        if (!ToastUtils.isNetworkAvailable(context)) return
        UiThreadUtils.getMainHandler().post(TopBotRequest(id, isTop, action, this))
    }


    /**
     * The update event is posted even for a null intent, with a null characterId. The last-message
     * event is posted only for a non-empty string.
     */
    fun handleResultIntent(intent: Intent?) {
        val lastMessage = intent?.getStringExtra("last_message_result")
        val characterId = intent?.getStringExtra("characterId")
        BdEventBus.Companion.default.post(CharacterUpdateEvent(characterId, true))
        if (lastMessage != null && lastMessage.isNotEmpty()) {
            BdEventBus.Companion.default.post(LastMessageEvent(characterId, lastMessage))
        }
    }

    // Reloads the list when the result code signals success.
    fun reloadOnSuccess(resultCode: Int) {
        if (resultCode == 0) {
            // Reuses the current params, but refresh true forces lastTime to 0, so the list
            // restarts from the first page.
            dispatch(ListAction.Refresh(buildBotListRequest(currentParams() as LastTimeParams?, true)))
        }
    }

    companion object {
        @JvmStatic
        fun getAccountManager(lazyManager: Lazy<BoxAccountManager?>): BoxAccountManager? {
            return lazyManager.value
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transformer and the Update merger are installed before this method dispatches any
        // data.
        setListTransformer(BubbleListFilter())
        registerMerger(ListEvent.Update, ReplaceWithNewMerger())
        listener = ChatVisibilityHandler(this)
        // runBlocking holds the calling thread until the preset is resolved, so the load below
        // always runs after it.
        runBlocking { ChatPresetRepository.resolvePreset(requireContext()) }
        val result = getLoader().loadOrEmpty(requireContext())
        if (result.code == 0) {
            // A code of 0 is taken to mean state is non-null, otherwise the assertion throws. The
            // items are copied into a new ArrayList before SetData.
            val page = result.state!!
            val items = ArrayList((page as LastTimeParams).items)
            dispatch(ListAction.SetData(items, false))
        }
    }

    fun showConfirmDialog(onContinue: (() -> Unit)?) {
        val dialog = ConfirmDialog(requireContext())
        dialog.title = getString(2132214698)
        dialog.message = getString(2132214589)
        dialog.confirmText = getString(2132214380)
        // onContinue is wrapped in ActionCallbackAdapter and attached as the dialog's confirm
        // callback. A null onContinue is still passed through.
        dialog.onConfirm = ActionCallbackAdapter(onContinue)
        dialog.show()
    }

    override fun createFooter(): ListFooter? {
        return FooterView(requireContext())
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return BubbleItemDecoration(this)
    }

    override fun createErrorView(): CommonErrorView? {
        CommonErrorView(requireContext()).let {
            it.setRetryText(getString(2132215803))
            return it
        }
    }

    override fun createDataSupplier(): () -> LastTimeParams {
        return LayoutProviderFactory(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load passes no previous page, so lastTime is sent as 0.
        dispatch(ListAction.Load(buildBotListRequest(null, true)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        // The base list view is added into an inflated wrapper with both sizes -1 (MATCH_PARENT),
        // so it fills its slot.
        val root = LayoutInflater.from(getContext()).inflate(2131886372, null)
        root.findViewById<ViewGroup>(2131559927).addView(contentView, ViewGroup.LayoutParams(-1, -1))
        root.findViewById<ImageView>(2131561325).let {
            val prevParams = it.layoutParams
            val params = prevParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                // The top margin is a dimension plus the status bar height, which puts the image
                // below the status bar. It is skipped if the params are not margin params.
                params.topMargin = resources.getDimensionPixelSize(2131428847) + ScreenInfo.getStatusBarHeight()
            }
            it.layoutParams = params
            it.setImageResource(2131493653)
        }
        // The footer height is the sum of two dimension resources, read on each view creation.
        val footerHeight = resources.getDimensionPixelSize(2131428804) + resources.getDimensionPixelSize(2131428865)
        setFooterHeight(footerHeight)
        return root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with beginFlow in onResume. The resumeTime from that resume marks the start of the
        // measured interval.
        UbcDurationLogger.instance.endFlow(resumeTime, System.currentTimeMillis())
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the first page, because refresh true resets lastTime to 0.
        dispatch(ListAction.Refresh(buildBotListRequest(currentParams() as LastTimeParams?, true)))
        StatsReporter.report(page = "history_list", type = "page")
        resumeTime = System.currentTimeMillis()
        UbcDurationLogger.instance.beginFlow()
    }

    public override fun hasMoreItems(): Boolean = hasMore

    override fun refresh() {
        // Delegates to the base class's refreshList.
        refreshList()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
