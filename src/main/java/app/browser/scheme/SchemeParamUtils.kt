/*
 * Records scheme failures in one place for the dispatchers. Each helper writes a wrapped error
 * code into entity.result, and some also log the invalid URI through UnitedSchemeStatisticUtil.
 * verifyInsideAction is meant to run before routing, while the report helpers are called where a
 * step fails, after which the caller returns false.
 */
package app.browser.scheme

import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.UnitedSchemeStatisticUtil
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility

import org.json.JSONException

/**
 * 协议参数校验与错误上报工具类
 * 提供参数缺失、解析异常、未知 action 的统一处理逻辑
 */
object SchemeParamUtils {

    /**
     * 报告 JSON 解析异常
     */
    fun reportParseError(entity: UnitedSchemeEntity, e: JSONException, actionName: String) {
        // This only sets code 202. Unlike reportMissingParam, it logs no statistic.
        entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
    }

    /**
     * 报告参数缺失
     */
    fun reportMissingParam(entity: UnitedSchemeEntity, param: String) {
        val reason = "no $param"
        // When the entity is only being verified, logging is skipped, but the result code is still
        // set.
        if (!entity.isOnlyVerify) {
            UnitedSchemeStatisticUtil.doUBCForInvalidScheme(entity.uri, reason)
        }
        entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
    }

    /**
     * 报告未知 action
     * @return 始终为 false
     */
    fun reportUnknownAction(entity: UnitedSchemeEntity): Boolean {
        // This logs regardless of isOnlyVerify, unlike the missing-param and no-action cases.
        UnitedSchemeStatisticUtil.doUBCForInvalidScheme(entity.uri, "unknown action")
        entity.result = UnitedSchemeUtility.wrapCallbackParams(302)
        return false
    }

    /**
     * Whether the link comes from inside the app (a page of the app's own container).
     */
    fun isValidEntity(entity: UnitedSchemeEntity): Boolean = entity.source == "inside"

    /**
     * 校验 inside 来源和 action 是否为空
     * @return true=校验通过可继续；false=校验失败已处理
     */
    fun verifyInsideAction(entity: UnitedSchemeEntity): Boolean {
        // The source is checked before the action, so a source other than "inside" gets code 401
        // with nothing logged, even when the path is also empty.
        if (entity.source != "inside") {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(401)
            return false
        }
        val action = entity.getPath(false)
        // An empty path is rejected with code 202 and logged under the reason "no action".
        if (action.isEmpty()) {
            if (!entity.isOnlyVerify) {
                UnitedSchemeStatisticUtil.doUBCForInvalidScheme(entity.uri, "no action")
            }
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        return true
    }
}
