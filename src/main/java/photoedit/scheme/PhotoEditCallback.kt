/*
 * Passes the editor's result to the event bus as a QuestionEditEvent, tagged with the "webviewId"
 * from the launch params.
 */
package photoedit.scheme

import com.baidu.newapp.PhotoData
import com.baidu.searchbox.bdeventbus.BdEventBus
import org.json.JSONObject
import photoedit.PhotoDataListener

internal class PhotoEditCallback(private val params: JSONObject) : PhotoDataListener {

    override fun onResult(data: PhotoData) {
        BdEventBus.getDefault().post(QuestionEditEvent(params.optString("webviewId"), data))
    }

    override fun onCancel() {

    }
}
