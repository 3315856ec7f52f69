/*
 * Dispatches a web page's bridge calls by their link path. invoke checks the link, sends open and
 * detail to the other dispatcher, and parses "params". It then either calls the listener slot set
 * for that action or answers the call itself, and reports back through the handler: 0 when the
 * call is handled, 1002 when a listener declines, 1001 when no listener is set. The host page
 * fills the slots through setters or public properties, and may replace them or clear them with
 * null at any time. update keeps the share state and pushes each change to shareListener.
 */
package app.newapp.utils

import android.content.Context
import app.browser.scheme.SchemeParamUtils
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import h5data.H5PageData
import org.json.JSONException
import org.json.JSONObject
import painter.PainterCallback
import state.ShareState

/**
 * A web page's "newbrowse" bridge, registered on its container: it keeps the state of the page's
 * long-image share ([update]) and, for the detail page, hands the page's calls to the page's
 * listeners (each link's "params" is JSON):
 * - `load` {url}: open [url] in the page; `pageLoaded`: the page has hidden its loading itself;
 *   `dataReady` {contentId, topicId, characterId, promptId, extraInfo, likeCount, commentCount}: the
 *   page's data ([H5PageData]);
 * - `theme` {isDarkMode}, `navigation` {title, navIcon, show}, `pageState` {layoutMode},
 *   `topBarStyle` {showBackground, lightColor, nightColor}: the page's look;
 * - `commentState` {enabled, count}, `scrollToComment`: its comments; `backIntercept` {title,
 *   positiveTxt, jsFunc}: what back does; `share` {title, url}; `painterResult`: its beauty picture;
 *   `getRecoveryUrl`: answers {url} the page is recovered with;
 * - the native pages ([ActivityCallback]): `openAgentAvatar`, `openMultipleUploadGuide`, `openAgentCrop`,
 *   `openAgentFace`, `openAgentComment`, `selectImage`, `uploadLocalImage`.
 * A call whose listener is not set is refused (status 1001). The page's `open` and `detail` links are
 * app/browser/scheme's NewBrowseDispatcher's.
 */
class NewBrowseDispatcher : UnitedSchemeBaseDispatcher() {
    /**
     * Starts as Idle and changes only through update.
     */
    var shareState: ShareState = ShareState.Idle
        private set

    fun update(state: ShareState) {
        // The state is stored before listeners are notified, so a listener that reads shareState
        // sees the new value.
        shareState = state
        shareListener?.onShareStateChanged(state)
    }

    /**
     * Each listener is a fun interface, so a Kotlin lambda can be passed to its setter.
     */
    fun interface OnLoadListener {
        fun onLoad(url: String)
    }

    fun interface LoadCallback {
        fun onDataReady(data: H5PageData)
    }

    fun interface PageLoadListener {
        fun onPageLoaded()
    }

    fun interface ThemeListener {
        fun onThemeChanged(isDarkMode: String)
    }

    fun interface NavigationListener {
        fun onNavigation(params: JSONObject)
    }

    fun interface AgentStateListener {
        fun onPageState(params: JSONObject)
    }

    fun interface SharedStateListener {
        fun onTopBarStyle(params: JSONObject)
    }

    fun interface CommentStateListener {
        fun onCommentState(params: JSONObject)
    }

    fun interface ScrollListener {
        fun onScrollToComment()
    }

    fun interface PageEventListener {
        fun onBackIntercept(params: String)
    }

    fun interface ShareCallback {
        fun onShare(params: JSONObject): Boolean
    }

    fun interface ShareListener {
        fun onShareStateChanged(state: ShareState)
    }

    /** The native pages the page opens: [action] is the link's path; false when it could not be opened. */
    fun interface ActivityCallback {
        fun onAction(action: String, params: JSONObject): Boolean
    }

    /**
     * These are public, unlike the slots below, which change only through their setters.
     */
    var loadCallback: LoadCallback? = null
    var shareCallback: ShareCallback? = null
    var painterCallback: PainterCallback? = null
    private var onLoadListener: OnLoadListener? = null
    /**
     * Sent in answer to getRecoveryUrl; a null url is sent as an empty one.
     */
    private var recoveryUrl: String? = null
    private var activityCallback: ActivityCallback? = null
    private var sharedStateListener: SharedStateListener? = null
    private var themeListener: ThemeListener? = null
    private var navigationListener: NavigationListener? = null
    private var agentStateListener: AgentStateListener? = null
    private var shareListener: ShareListener? = null
    private var pageLoadListener: PageLoadListener? = null
    private var commentStateListener: CommentStateListener? = null
    private var pageEventListener: PageEventListener? = null
    private var scrollListener: ScrollListener? = null

    fun setOnLoadListener(listener: OnLoadListener?) { onLoadListener = listener }
    fun setRecoveryUrl(url: String?) { recoveryUrl = url }
    fun setActivityCallback(callback: ActivityCallback?) { activityCallback = callback }
    fun setSharedStateListener(listener: SharedStateListener?) { sharedStateListener = listener }
    fun setThemeListener(listener: ThemeListener?) { themeListener = listener }
    fun setNavigationListener(listener: NavigationListener?) { navigationListener = listener }
    fun setAgentStateListener(listener: AgentStateListener?) { agentStateListener = listener }
    fun setShareListener(listener: ShareListener?) { shareListener = listener }
    fun setPageLoadListener(listener: PageLoadListener?) { pageLoadListener = listener }
    fun setCommentStateListener(listener: CommentStateListener?) { commentStateListener = listener }
    fun setPageEventListener(listener: PageEventListener?) { pageEventListener = listener }
    fun setScrollListener(listener: ScrollListener?) { scrollListener = listener }

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        // A null context or entity, or a link that verifyInsideAction refuses, is not handled.
        if (context == null || entity == null || !SchemeParamUtils.verifyInsideAction(entity)) return false
        val action = entity.getPath(false)
        if (action == "open" || action == "detail") {
            // A new app.browser.scheme.NewBrowseDispatcher gets the link before params are parsed,
            // and its result is returned as is.
            return app.browser.scheme.NewBrowseDispatcher().invoke(context, entity, handler)
        }
        val params = try {
            // Absent or empty params parse as {}, so actions without arguments work; only
            // malformed JSON is reported and refused.
            JSONObject(entity.params["params"].orEmpty().ifEmpty { "{}" })
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, action)
            return false
        }
        // handled is null when no listener is set. Unit listeners become true through ?.let { true
        // }, while share and the native pages return the listener's own Boolean, and all native
        // pages share one callback that is told the path. theme passes isDarkMode as a string, "0"
        // when it is absent. backIntercept passes the params as JSON text. Unknown paths are
        // reported and their result is returned.
        val handled: Boolean? = when (action) {
            "load" -> {
                val url = params.optString("url")
                // optString gives "" for a missing url, so both a missing and an empty url are
                // reported and refused before any listener runs.
                if (url.isEmpty()) {
                    SchemeParamUtils.reportMissingParam(entity, "url")
                    return false
                }
                onLoadListener?.onLoad(url)?.let { true }
            }
            "dataReady" -> loadCallback?.onDataReady(H5PageData.fromJson(params))?.let { true }
            "pageLoaded" -> pageLoadListener?.onPageLoaded()?.let { true }
            "theme" -> themeListener?.onThemeChanged(params.optString("isDarkMode", "0"))?.let { true }
            "navigation" -> navigationListener?.onNavigation(params)?.let { true }
            "pageState" -> agentStateListener?.onPageState(params)?.let { true }
            "topBarStyle" -> sharedStateListener?.onTopBarStyle(params)?.let { true }
            "commentState" -> commentStateListener?.onCommentState(params)?.let { true }
            "scrollToComment" -> scrollListener?.onScrollToComment()?.let { true }
            "backIntercept" -> pageEventListener?.onBackIntercept(params.toString())?.let { true }
            "share" -> shareCallback?.onShare(params)
            "painterResult" -> painterCallback?.onPainted(params)?.let { true }
            "getRecoveryUrl" -> {
                val data = JSONObject().put("url", recoveryUrl.orEmpty())
                // Answers through the handler at once with status 0 and {url}, without a listener
                // and without the status handling below.
                entity.result = UnitedSchemeUtility.callCallback(handler, entity, UnitedSchemeUtility.wrapCallbackParams(data, 0))
                return true
            }
            in NATIVE_PAGES -> activityCallback?.onAction(action, params)
            else -> return SchemeParamUtils.reportUnknownAction(entity)
        }
        if (handled == null) {
            // Only the result is set to 1001; the handler's callback is not called.
            entity.result = UnitedSchemeUtility.wrapCallbackParams(STATUS_NO_LISTENER)
            return false
        }
        // Example: a share listener returning false sends 1002 to the handler and invoke returns
        // false; a theme call with a listener set sends 0 and returns true.
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, if (handled) 0 else STATUS_REFUSED)
        return handled
    }

    /**
     * The name the page's links use to reach this dispatcher.
     */
    override fun getDispatcherName(): String = "newbrowse"

    companion object {
        /** The page's call has nobody to take it here. */
        const val STATUS_NO_LISTENER = 1001
        /** The page's call was taken but refused (bad values, nothing to open). */
        const val STATUS_REFUSED = 1002

        /**
         * Paths sent to activityCallback; a new native page needs its path here, or it falls into
         * the unknown-action branch.
         */
        private val NATIVE_PAGES = setOf(
            "openAgentAvatar", "openMultipleUploadGuide", "openAgentCrop", "openAgentFace",
            "openAgentComment", "selectImage", "uploadLocalImage",
        )
    }
}
