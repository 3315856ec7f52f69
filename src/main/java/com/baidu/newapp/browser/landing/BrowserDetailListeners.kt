/*
 * Holds one small adapter class for each source of events on the detail page: the container, the
 * "newbrowse" and "newcommunity" bridges, the comment list, the bottom bar, the back dialog and
 * the linkage scroll. Each class keeps the activity and turns its callback into a call on the
 * activity, or into a change of the activity's state. Top-bar changes all go through updateTopBar,
 * which copies the agent state into a new value. Callbacks that reach a controller or bar through
 * a nullable property do nothing while it is null.
 */
package com.baidu.newapp.browser.landing

import android.content.Intent
import android.graphics.Color
import app.keys.ActionCallback
import app.newapp.utils.NewBrowseDispatcher
import bridge.NewCommunityDispatcher
import browser.container.BrowserEventListener
import browser.container.PageLoadListener
import com.baidu.linkagescroll.LinkageScrollLayout
import comment.AudioTask
import h5data.H5PageData
import jsbridge.JsCallback
import linkage.ScrollState
import org.json.JSONObject
import state.ShareState
import topbarmodel.TopBarColors
import topbarmodel.TopBarState

/*
 * The detail page's listeners: what its container, its H5 page's bridges ("newbrowse", "newcommunity"),
 * its comment list, bottom bar and dialogs tell it, handed to the page.
 */

/** Applies [change] to the page's top bar state (when it has one). */
private fun BrowserDetailActivity.updateTopBar(change: (TopBarState) -> TopBarState) {
    // Without an agent state, or a top bar within it, the change is dropped.
    val state = agentState.value ?: return
    val topBar = state.topBarState ?: return
    // A new state object is assigned, not the old one changed in place, so every observer of
    // agentState gets the update.
    agentState.value = state.copy(topBarState = change(topBar))
}

/** The container's events: the page's title goes to the top bar, unless the link named one. */
internal class ContainerCallbackInit(private val activity: BrowserDetailActivity) : BrowserEventListener {
    override fun onTitleChanged(docTitle: String?) {
        // A null or empty title is ignored, and so is any title once the top bar already holds
        // one.
        if (docTitle.isNullOrEmpty()) return
        activity.updateTopBar { if (it.title.isEmpty()) it.copy(title = docTitle) else it }
    }

    /**
     * The container's other events are accepted and ignored here.
     */
    override fun onStatEvent(eventId: String?, durationMs: Int?, payload: String?) {}
    override fun onLogEvent(event: String?, priority: Int?, payload: String?) {}
    override fun onPageError(errorUrl: String?) {}
    override fun onPageLoaded(loadedUrl: String?) {}
    override fun onProgressChanged(pct: Int) {}
    override fun onNightModeChanged(enabled: Boolean) {}
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onDataReceived(payload: Any?) {}
    override fun onShareRequest(mediaUrl: String?) {}
    override fun onBackPressed() {}
    override fun onUrlChanged(pageUrl: String?) {}
    override fun onSchemeCall(schemeUrl: String?) {}
}

/** The container's page loading: its start and its failure (the H5 page says itself when it has loaded). */
internal class PageLoadBridgeInit(private val activity: BrowserDetailActivity) : PageLoadListener {
    /**
     * Only the start and the error go to the activity. The finished event is ignored, since the H5
     * page reports its own load through "newbrowse/pageLoaded".
     */
    override fun onPageStarted(url: String?) = activity.onPageStarted()

    override fun onPageFinished(url: String?) {}

    override fun onReceivedError(url: String?, code: Int, message: String?) = activity.onLoadError(url, code, message)
}

/** "newbrowse/load": the page opens another address in itself. */
internal class ListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.OnLoadListener {
    override fun onLoad(url: String) {
        // Loads the url in the current web view. While there is no controller, the call does
        // nothing.
        activity.webViewController?.loadUrl(url)
    }
}

/** "newbrowse/dataReady". */
internal class LoadCallbackInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.LoadCallback {
    override fun onDataReady(data: H5PageData) = activity.onH5DataReady(data)
}

/** "newbrowse/pageLoaded": the page hid its loading itself. */
internal class PageLoadListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.PageLoadListener {
    /**
     * The bridge sends no url, so null is passed on.
     */
    override fun onPageLoaded() = activity.onPageLoaded(null)
}

/** "newbrowse/theme": the page's dark ("1") or light background. */
internal class ThemeListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.ThemeListener {
    override fun onThemeChanged(isDarkMode: String) {
        // The raw string is stored before the activity refreshes its night mode.
        activity.darkMode = isDarkMode
        activity.refreshNightMode()
    }
}

/** "newbrowse/navigation": the top bar's title, left button and visibility. */
internal class NavigationListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.NavigationListener {
    /**
     * Each key that is missing keeps its current value. For example, {"title":"A"} changes only
     * the title and leaves the icon and the visibility as they were.
     */
    override fun onNavigation(params: JSONObject) = activity.updateTopBar {
        it.copy(
            title = params.optString("title", it.title),
            navIcon = params.optString("navIcon", it.navIcon),
            show = params.optBoolean("show", it.show),
        )
    }
}

/** "newbrowse/pageState": the page's layout mode ("flow" or "float"). */
internal class AgentStateListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.AgentStateListener {
    override fun onPageState(params: JSONObject) {
        val state = activity.agentState.value ?: return
        // A missing "layoutMode" keeps the current mode. With no state, nothing changes.
        activity.agentState.value = state.copy(layoutMode = params.optString("layoutMode", state.layoutMode))
    }
}

/** "newbrowse/topBarStyle": whether the top bar paints its background, in which colours ("#RRGGBB"). */
internal class SharedStateListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.SharedStateListener {
    /**
     * A missing "showBackground" keeps the current value. Each colour is parsed on its own, so one
     * bad colour does not reset the other.
     */
    override fun onTopBarStyle(params: JSONObject) = activity.updateTopBar {
        it.copy(
            showBackground = params.optBoolean("showBackground", it.showBackground),
            colors = TopBarColors(
                color(params.optString("lightColor"), it.colors.lightColor),
                color(params.optString("nightColor"), it.colors.nightColor),
            ),
        )
    }

    /**
     * Any value that parseColor rejects gives the fallback, and so does the empty string that
     * optString returns for a missing key. So "#FF0000" becomes opaque red, while a missing or
     * malformed colour keeps the current one.
     */
    private fun color(value: String, fallback: Int): Int = runCatching { Color.parseColor(value) }.getOrDefault(fallback)
}

/** "newbrowse/commentState": whether comments are open and how many there are. */
internal class CommentStateListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.CommentStateListener {
    override fun onCommentState(params: JSONObject) {
        val bar = activity.commentBottomBar ?: return
        // The has checks leave the bar unchanged for each missing key. A count that is present but
        // not a number reads as 0.
        if (params.has("enabled")) bar.setCommentEnabled(params.optBoolean("enabled"))
        if (params.has("count")) bar.setCommentCount(params.optInt("count"))
    }
}

/** "newbrowse/scrollToComment". */
internal class ScrollListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.ScrollListener {
    override fun onScrollToComment() = activity.scrollToCommentList()
}

/** "newbrowse/backIntercept": what back does on this page ({title, positiveTxt, jsFunc}). */
internal class PageEventListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.PageEventListener {
    override fun onBackIntercept(params: String) {
        // The raw JSON string is stored as it is; the activity reads it when back is pressed.
        activity.paramsJson = params
    }
}

/** "newbrowse/share": the page's link goes to the system's share sheet. */
internal class ShareCallbackInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.ShareCallback {
    override fun onShare(params: JSONObject): Boolean {
        val url = params.optString("url")
        // Without a url nothing is shared, and false reports the request as not handled.
        if (url.isEmpty()) return false
        // The title and url are joined with a space, and empty parts are dropped. So a title "T"
        // with url "u" gives "T u", and a share with no title gives just "u".
        val text = listOf(params.optString("title"), url).filter { it.isNotEmpty() }.joinToString(" ")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
        return true
    }
}

/** The long-image share's state goes to the page ("shareState"). */
internal class ShareListenerInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.ShareListener {
    override fun onShareStateChanged(state: ShareState) {
        // Only the state's class name is sent, as {"state":"<name>"}. It is sent only while a
        // controller exists.
        activity.webViewController?.callHandler("shareState", JSONObject().put("state", state.javaClass.simpleName).toString())
    }
}

/** The native pages the H5 page opens (see NewBrowseDispatcher). */
internal class ActivityCallbackInit(private val activity: BrowserDetailActivity) : NewBrowseDispatcher.ActivityCallback {
    /**
     * Each action returns whether it was handled, and an unknown action returns false. For
     * "openAgentFace", true is returned whatever the page opener does.
     */
    override fun onAction(action: String, params: JSONObject): Boolean = when (action) {
        "openAgentAvatar" -> activity.openAgentAvatarPage(params)
        "openMultipleUploadGuide" -> activity.openAgentMultipleUploadGuidePage(params, params.optBoolean("isMultipleUpload"))
        "openAgentCrop" -> activity.openAgentCropPage(params)
        "openAgentFace" -> true.also { activity.openAgentFacePage(params) }
        "openAgentComment" -> activity.openAgentCommentPage(params)
        "selectImage" -> activity.openImageSelect(params)
        "uploadLocalImage" -> activity.openLocalImage(params)
        else -> false
    }
}

/** A native page's answer for the H5 page (a picked, cut or made picture): the page's "callbackImage" handler gets it. */
internal class UploadListenerInit(private val activity: BrowserDetailActivity) : JsCallback {
    override fun onResult(result: String) {
        // The result string is passed to the page unchanged.
        activity.webViewController?.callHandler("callbackImage", result)
    }
}

/** "newcommunity": the bottom bar's counts and the comment page. */
internal class BrowserDetailCommunityInit(private val activity: BrowserDetailActivity) : NewCommunityDispatcher.Callback {
    override fun onCountsChanged(likeCount: Int, commentCount: Int) {
        // Builds page data from the two counts alone. bindData then updates the like text and the
        // comment count.
        activity.commentBottomBar?.bindData(H5PageData(likeCount = likeCount, commentCount = commentCount))
    }

    override fun onOpenComment(params: JSONObject) {
        activity.openAgentCommentPage(params)
    }
}

/** The back dialog's second button leaves the page. */
internal class ConfirmCallbackInit(private val activity: BrowserDetailActivity) : ActionCallback {
    /**
     * The first button does nothing here.
     */
    override fun onPrimaryAction() {}

    override fun onSecondaryAction() = activity.finish()
}

/** The bottom bar's comment entry. */
internal class ScrollToCommentInit(private val activity: BrowserDetailActivity) : () -> Unit {
    /**
     * Lets the activity's scroll method be passed wherever a () -> Unit listener is expected.
     */
    override fun invoke() = activity.scrollToCommentList()
}

/** The comment list's count goes to the bottom bar. */
internal class CommentListCallbackInit(private val activity: BrowserDetailActivity) : AudioTask.Callback {
    override fun onCommentCountChanged(count: Int) {
        activity.commentBottomBar?.setCommentCount(count)
    }
}

/** The linkage layout's scroll: the page follows it, and the list loads its next page at the end. */
internal class CommentScrollInit(
    private val activity: BrowserDetailActivity,
    private val listView: AudioTask,
) : LinkageScrollLayout.OnLinkageScrollListener {
    override fun onScroll(totalScrollY: Int, childScrollY: Int, scrollToEnd: Boolean) {
        // The activity gets every scroll position first. Then each event reported at the end asks
        // the list for its next page, so the list may be asked more than once while the scroll
        // stays at the end.
        val state = ScrollState(totalScrollY, childScrollY, scrollToEnd)
        activity.onLinkageScrollChanged(state)
        if (state.isScrollToEnd()) listView.loadMore()
    }
}
