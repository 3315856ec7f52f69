/*
 * Handles united-scheme calls for the "groupLanding" dispatcher through two paths, "routePage" and
 * "routePageExt". Both read a JSON "params" string and parse it into GroupInfo. The parsed info
 * then goes one of two ways: to a GroupLandingCallbackHandler, which keeps it, or into a landing
 * screen opened here. A successful path sets the entity result through a callback with status 0
 * and returns true. A failure reports the error on the entity and returns false.
 */
package app.scheme3

import android.content.Context
import android.content.Intent
import app.chatgroup.GroupInfo
import app.browser.scheme.SchemeParamUtils
import app.scheme2.GroupLandingCallbackHandler
import app.chat.landing2.finishChatLandingActivities
import chat.landing2.openGroupCharacter
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import com.baidu.xiaoyan.group.landing.ChatGroupLandingExtActivity
import org.json.JSONException
import app.launcher.ActivityLauncher
import app.duplex.log.LogFacade

class GroupLandingDispatcher : UnitedSchemeBaseDispatcher() {

    companion object {

    }

    fun routePage(
        context: Context, entity: UnitedSchemeEntity,
        handler: CallbackHandler?
    ): Boolean {
        val params: String? = entity.params.get("params") as String?
        if (params == null || params.isEmpty()) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }

        val groupInfo = GroupInfo.parseGroupInfo(params)
        if (groupInfo == null) {

            SchemeParamUtils.reportParseError(entity, JSONException("groupLandingPageModel parse fail."), "routePage")
            return false
        }

        // With a landing callback handler, no screen is opened here; the handler takes the parsed
        // info, and the entity's referUrl becomes the handler's current page URL.
        if (handler is GroupLandingCallbackHandler) {
            entity.referUrl = handler.currentPageUrl
            handler.groupInfo = groupInfo

        } else {
            // Without such a handler, the group character page is opened directly.
            openGroupCharacter(context, groupInfo, "")
        }
        // Status 0 is sent back in both cases, whether the handler took the info or a page was
        // opened.
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
        return true
    }


    fun routePageExt(
        context: Context, entity: UnitedSchemeEntity,
        handler: CallbackHandler?
    ): Boolean {
        val params: String? = entity.params.get("params") as String?
        LogFacade.getLogger()
            .d("ChatGroupLandingStaticSchemeDispatcher", "routePageExt $params")
        if (params == null || params.isEmpty()) {
            SchemeParamUtils.reportMissingParam(entity, "params")
            return false
        }

        val groupInfo = GroupInfo.parseGroupInfo(params)
        if (groupInfo == null) {
            SchemeParamUtils.reportParseError(entity, JSONException("groupLandingPageModel parse fail."), "routePageExt")
            return false
        }

        if (handler is GroupLandingCallbackHandler) {
            entity.referUrl = handler.currentPageUrl
            handler.groupInfo = groupInfo
        } else {

            // Any open chat landing activities are closed first; then the Ext activity starts with
            // the GroupInfo under the "landingModel" extra.
            finishChatLandingActivities()
            val intent = Intent(context, ChatGroupLandingExtActivity::class.java)
            intent.putExtra("landingModel", groupInfo)
            ActivityLauncher.start(context, intent)
        }
        entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
        return true
    }

    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        handler: CallbackHandler?
    ): Boolean {
        if (context == null || entity == null) {
            return false
        }
        // The path picks the action; any other path falls through to reportUnknownAction, and its
        // result is returned.
        when (entity.getPath(false)) {
            "routePage" -> {
                // Only routePage requires verifyInsideAction to pass; routePageExt runs without
                // that check.
                return if (!SchemeParamUtils.verifyInsideAction(entity)) {
                    false
                } else
                    routePage(context, entity, handler)
            }
            "routePageExt" -> {
                return routePageExt(context, entity, handler)
            }
        }

        return SchemeParamUtils.reportUnknownAction(entity)
    }

    override fun getDispatcherName(): String {
        return "groupLanding"
    }

    /**
     * Returning null means no path has a sub-dispatcher here.
     */
    override fun getSubDispatcher(path: String?): Class<*>? {

        return null
    }

}
