/*
 * Every load runs through load, which fetches a page on the lifecycle scope, merges its rows with
 * the shown ones using the merger its caller picked, and passes the result to show. Show is the
 * single place where rows reach the adapter: it applies the transformer, replaces the items, hides
 * the error view and updates the footer. The currentPage and hasMore fields, set by each
 * successful load, decide whether loadMore may ask for the next page. The scroll listener calls
 * loadMore, and the loadingMore flag keeps one next-page request at a time.
 */
package listpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseListAdapter
import app.content.BaseHolder
import app.content.RefreshOptions
import app.list.AppendUniqueMerger
import app.list.ListMerger
import app.list.ListTransformer
import app.list.PrependNewMerger
import app.list.ReplaceWithNewMerger
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import app.net.api.Loader
import app.ui.state.ListEvent
import com.baidu.xiaoyan.widget.CommonErrorView
import footer.ListFooter
import kotlinx.coroutines.launch
import listaction.ListAction
import model.BotMessage
import model.DataCreatorBase

/**
 * A page that shows a server list: it loads the first page, refreshes it, loads the next page when
 * the user scrolls to the end, and shows an error view with a retry when nothing could be loaded.
 */
abstract class ChatFragment : Fragment() {
    /** Whether the server has a page after the last one loaded. */
    open var hasMore = false

    /** Told, after each page lands, whether it came from a refresh. */
    var listener: ((BaseHolder) -> Unit)? = null

    /**
     * Show applies this to every row list before the adapter gets it; when it is null, the rows
     * show as merged.
     */
    private var transformer: ListTransformer<BotMessage>? = null
    /**
     * Refresh reads only the ListEvent.Update entry and falls back to PrependNewMerger when that
     * entry is absent.
     */
    private val mergers = mutableMapOf<ListEvent, ListMerger<BotMessage>>()
    private var currentPage: DataCreatorBase? = null
    /**
     * LoadMore sets this, and any load clears it when it finishes, success or failure, so a failed
     * next page is asked for again on a later scroll.
     */
    private var loadingMore = false
    private var footerHeight = 0

    private val listAdapter by lazy { createAdapter() }
    private val defaultLoader by lazy { createLoader() }
    private var recyclerView: RecyclerView? = null
    private var errorView: CommonErrorView? = null
    private var footer: ListFooter? = null

    /** The request of the first page (refresh) or of the page after [request]. */
    abstract fun buildRequest(request: DataCreatorBase?, refresh: Boolean): ConfigRequest

    abstract fun createLoader(): Loader

    open fun getLoader(): Loader = defaultLoader

    abstract fun createAdapter(): BaseListAdapter

    fun getAdapter(): BaseListAdapter = listAdapter

    /** Builds the empty page that a server response is read into. */
    abstract fun createDataSupplier(): () -> Any?

    open fun createFooter(): ListFooter? = null

    open fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    open fun createErrorView(): CommonErrorView? = null

    protected open fun hasMoreItems(): Boolean = hasMore

    /** The last page loaded. */
    fun currentParams(): DataCreatorBase? = currentPage

    fun setListTransformer(listTransformer: ListTransformer<BotMessage>) {
        transformer = listTransformer
    }

    /** The merger of a refreshed first page with the rows shown ([ListEvent.Update]). */
    fun registerMerger(event: ListEvent, merger: ListMerger<BotMessage>) {
        mergers[event] = merger
    }

    /** Keeps the last rows clear of the given height at the page's bottom. */
    fun setFooterHeight(height: Int) {
        footerHeight = height
        recyclerView?.setPadding(0, 0, 0, height)
    }

    fun refreshList() {
        dispatch(ListAction.Refresh(buildRequest(currentPage, true)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        // With clipToPadding off, rows scroll under the bottom padding instead of being cut off at
        // it.
        list.clipToPadding = false
        list.setPadding(0, 0, 0, footerHeight)
        createItemDecoration()?.let { list.addItemDecoration(it) }
        footer = createFooter()
        listAdapter.footer = footer?.getView()
        list.adapter = listAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // This runs on every scroll event while the last item shows; for example, with 20
                // items it runs once index 19 is visible. LoadMore's own checks stop repeated
                // requests.
                if (last >= listAdapter.items.size - 1) loadMore()
            }
        })
        root.addView(list, FrameLayout.LayoutParams(-1, -1))
        recyclerView = list
        errorView = createErrorView()?.also {
            it.visibility = View.GONE
            // Retry reloads the first page from scratch and replaces whatever rows are left.
            it.onRetry = { dispatch(ListAction.Load(buildRequest(null, true))) }
            root.addView(it, FrameLayout.LayoutParams(-1, -1))
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        errorView = null
    }

    fun dispatch(action: ListAction) {
        // Load replaces the rows and Refresh merges fresh first-page rows into them, while the
        // other actions edit the adapter's rows in place without a request.
        when (action) {
            is ListAction.Load -> load(action.request, ReplaceWithNewMerger(), false)
            is ListAction.Refresh -> load(action.request, mergers[ListEvent.Update] ?: PrependNewMerger<BotMessage>(), true)
            is ListAction.SetData -> {
                hasMore = action.hasMore
                show(action.items.filterIsInstance<BotMessage>())
            }
            is ListAction.Move -> {
                val from = listAdapter.items.indexOf(action.item)
                if (from < 0) return
                listAdapter.items.removeAt(from)
                // The index is clamped after the removal, so with 5 rows a target of 9 becomes 4,
                // the last slot.
                val to = action.index.coerceIn(0, listAdapter.items.size)
                listAdapter.items.add(to, action.item)
                listAdapter.notifyItemMoved(from, to)
                listAdapter.notifyItemChanged(to)
            }
            is ListAction.Remove -> {
                val index = listAdapter.items.indexOf(action.item)
                if (index < 0) return
                listAdapter.items.removeAt(index)
                listAdapter.notifyItemRemoved(index)
            }
            is ListAction.Update -> {
                val index = listAdapter.items.indexOf(action.item)
                // Update leaves the list as it is and only rebinds the row; an item that is not in
                // the list is ignored.
                if (index >= 0) listAdapter.notifyItemChanged(index)
            }
        }
    }

    private fun loadMore() {
        // No request is made while one runs, when the server has no more pages, or before the
        // first page has loaded.
        if (loadingMore || !hasMoreItems() || currentPage == null) return
        loadingMore = true
        footer?.showLoading()
        load(buildRequest(currentPage, false), AppendUniqueMerger<BotMessage>(), false)
    }

    private fun load(request: ConfigRequest, merger: ListMerger<BotMessage>, refresh: Boolean) {
        val loader = getLoader()
        val context = context ?: return
        lifecycleScope.launch {
            // A code other than 0, or a missing page, counts as a failure.
            val result = loader.load(context, request) as LoadResult
            loadingMore = false
            val page = result.state
            if (result.code != 0 || page == null) {
                // The error view shows only when no rows are on screen, so a failed refresh or
                // next page keeps the rows.
                if (listAdapter.items.isEmpty()) errorView?.visibility = View.VISIBLE
                updateFooter()
                return@launch
            }
            currentPage = page
            hasMore = page.hasMore
            val rows = page.items.filterIsInstance<BotMessage>()
            // The merger gets a copy of the shown rows because show clears the adapter's list
            // before filling it.
            show(merger.merge(ArrayList(listAdapter.items), rows))
            // RefreshOptions tells whether this load was a refresh; a failed load never reaches
            // the listener.
            listener?.invoke(RefreshOptions(refresh))
        }
    }

    private fun show(rows: List<BotMessage>) {
        val shown = transformer?.apply(rows) ?: rows
        listAdapter.items.clear()
        listAdapter.items.addAll(shown)
        listAdapter.notifyDataSetChanged()
        errorView?.visibility = View.GONE
        updateFooter()
    }

    private fun updateFooter() {
        val footer = footer ?: return
        // The footer says there is no more only when no further page exists and some rows show;
        // otherwise it stays hidden.
        when {
            hasMoreItems() -> footer.hide()
            listAdapter.items.isNotEmpty() -> footer.showNoMore()
            else -> footer.hide()
        }
    }
}
