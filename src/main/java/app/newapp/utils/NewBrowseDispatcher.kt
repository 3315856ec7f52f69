package app.newapp.utils

import android.content.Context
import app.browser.scheme.SchemeParamUtils
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import state.ShareState

/**
 * A web page's "newbrowse" dispatcher as the share flow reaches it: it keeps the state of the page's
 * long-image share ([update]). The page's open/detail links are app/browser/scheme's NewBrowseDispatcher.
 */
class NewBrowseDispatcher : UnitedSchemeBaseDispatcher() {
    var shareState: ShareState = ShareState.Idle
        private set

    fun update(state: ShareState) {
        shareState = state
    }

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (entity == null) return false
        return SchemeParamUtils.reportUnknownAction(entity)
    }

    override fun getDispatcherName(): String = "newbrowse"
}
