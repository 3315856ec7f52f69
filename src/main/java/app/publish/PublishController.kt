/*
 * Validates a publish model and asks PublishService to delete it, reports the outcome through the
 * callback, and broadcasts a PublishEvent on success.
 */
package app.publish

import app.duplex.log.LogFacade
import app.service.PublishService
import app.talk.PublishEvent
import app.talk.PublishModel
import app.talk.ResultCallback
import app.talk.TaskDispatcher
import com.baidu.searchbox.bdeventbus.BdEventBus
import java.lang.ref.WeakReference

class PublishController : TaskDispatcher {

    companion object {
        /**
         * 全局只维护一个弱引用
         */
        var listenerRef: WeakReference<*>? = null
    }

    override fun dispatch(model: PublishModel?, callback: ResultCallback?) {
        // 请求参数合法性校验
        LogFacade.getLogger().d("PublisherController", "deletePublish: PARAM: model=$model")
        // Both publishId and publishKey must be non-empty; otherwise the callback gets false and
        // no delete request is made.
        if (model == null || model.publishId.isNullOrEmpty() || model.publishKey.isNullOrEmpty()) {
            callback?.onResult(false)
            return
        }
        PublishService.deletePublish(model.publishId!!, {
            callback?.onResult(true)
            // Posted after the success callback, carrying the deleted publishId.
            BdEventBus.default.post(PublishEvent(model.publishId!!))
        }, {
            callback?.onResult(false)
        })
    }
}
