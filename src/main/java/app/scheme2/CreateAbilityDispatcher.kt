/*
 * Accepts scheme calls under the name "createAbility", but only after
 * SchemeParamUtils.verifyInsideAction approves the entity. The single "createAbility" path answers
 * false, and every other path goes to the unknown-action report.
 */
package app.scheme2

import android.content.Context

import app.browser.scheme.SchemeParamUtils

import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity

class CreateAbilityDispatcher : UnitedSchemeBaseDispatcher() {
    override fun getDispatcherName(): String = "createAbility"
    override fun getSubDispatcher(actionName: String?): Class<*>? = null


    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler?
    ): Boolean {
        if (context == null || entity == null) return false
        // This check runs before path matching, so a rejected entity returns false without any
        // action report.
        if (!SchemeParamUtils.verifyInsideAction(entity)) return false
        return when (entity.getPath(false)) {
            "createAbility" -> handleCreateAbility(context, entity, callbackHandler)
            else -> SchemeParamUtils.reportUnknownAction(entity)
        }
    }

    // 暂不支持，始终返回失败
    fun handleCreateAbility(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler?
    ): Boolean {

        return false
    }


}
