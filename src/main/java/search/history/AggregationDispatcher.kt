/*
 * Routes scheme calls whose path is aggregation to a handler that reads title, query, botId and
 * typeId from the call's JSON parameters and passes them to ChatHistoryLauncher. Any other path
 * gets code 302 set as the entity result.
 */
package search.history

import android.content.Context
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility

class AggregationDispatcher : UnitedSchemeBaseDispatcher() {

    override fun getDispatcherName(): String {
        return "search"
    }

    override fun getSubDispatcher(name: String?): Nothing? {
        return null
    }

    /**
     * Returns false without touching the entity when context or entity is null; only the
     * aggregation path can return true.
     */
    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (context == null) return false
        if (entity == null) return false

        var result = false

        when (entity.getPath(false)) {
            "aggregation" -> result = handleAggregation(context, entity)
            else -> entity.result = UnitedSchemeUtility.wrapCallbackParams(302)
        }
        return result
    }

    fun handleAggregation(context: Context, entity: UnitedSchemeEntity): Boolean {
        // Without JSON parameters the call fails with false; otherwise it returns true once the
        // launcher has been asked to open the screen.
        val ext = UnitedSchemeUtility.optParamsAsJo(entity) ?: return false
        val title = ext.optString("title") ?: ""
        val query = ext.optString("query") ?: ""
        val botId = ext.optString("botId") ?: ""
        val typeId = ext.optString("typeId") ?: ""
        ChatHistoryLauncher.openChatHistory(context, title, query, botId, typeId)
        return true
    }
}
