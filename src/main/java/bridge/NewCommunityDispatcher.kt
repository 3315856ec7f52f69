/*
 * Handles scheme calls routed to the name newcommunity. invoke checks the call, picks the action,
 * parses the params JSON, hands the values to the callback, and then reports status 0 through the
 * handler. Unknown actions and bad JSON go to SchemeParamUtils' reporters.
 */
package bridge

import android.content.Context
import app.browser.scheme.SchemeParamUtils
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import org.json.JSONException
import org.json.JSONObject

/**
 * The detail page's community bridge ("newcommunity"), registered on its container: the H5 page's
 * interactions that the page's native parts show: `updateCounts` {likeCount, commentCount} (the bottom
 * bar's counts) and `openComment` {...} (the comment page for the content). Without a [callback] the
 * calls are refused (status 1001).
 */
class NewCommunityDispatcher : UnitedSchemeBaseDispatcher() {

    interface Callback {
        fun onCountsChanged(likeCount: Int, commentCount: Int)

        fun onOpenComment(params: JSONObject)
    }

    var callback: Callback? = null

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        // A call without a context or entity, or one that fails the inside-action check, is
        // rejected with false.
        if (context == null || entity == null || !SchemeParamUtils.verifyInsideAction(entity)) return false
        val action = entity.getPath(false)
        // Any other action is reported, and the report's own result is returned.
        if (action != "updateCounts" && action != "openComment") {
            return SchemeParamUtils.reportUnknownAction(entity)
        }
        val params = try {
            // A missing or empty params value is read as {}, so both counts come out as 0.
            JSONObject(entity.params["params"].orEmpty().ifEmpty { "{}" })
        } catch (e: JSONException) {
            SchemeParamUtils.reportParseError(entity, e, action)
            return false
        }
        // The callback is read into a local once, so it cannot change partway through the call.
        val target = callback
        if (target == null) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(1001)
            return false
        }
        if (action == "updateCounts") {
            // optInt gives 0 for a count that is missing or not a number.
            target.onCountsChanged(params.optInt("likeCount"), params.optInt("commentCount"))
        } else {
            target.onOpenComment(params)
        }
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
        return true
    }

    override fun getDispatcherName(): String = "newcommunity"
}
