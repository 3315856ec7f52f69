/*
 * Parses an HTTP response body as JSON and passes it to the listener's onSuccess. A missing or
 * unparseable body and a failed request all arrive as onSuccess(null), so the listener must read
 * null as failure.
 */
package app.portrait

import com.baidu.android.app.account.utils.LogUtils
import com.baidu.searchbox.http.callback.ResponseCallback
import okhttp3.Response
import org.json.JSONObject

public class AccountPortraitCallback(
    private val request: AccountPortraitRequest,
    private val listener: PortraitListener
) : ResponseCallback<JSONObject>() {
    public override fun onSuccess(`object`: JSONObject?, id: Int) {
        deliverSuccess(`object`, id);
    }

    public override fun parseResponse(response: Response?, id: Int): JSONObject? {
        if (response?.body() != null) {
            try {
                val json = response.body()?.string();
                // Malformed text makes the JSONObject constructor throw; the catch logs the
                // message and yields null.
                return JSONObject(json);
            } catch (e: Exception) {
                LogUtils.error("AccountPortraitListRequest", e.message);
                return null;
            }
        }
        return null;
    }

    public override fun onFail(e: Exception?) {
        deliverSuccess(null);
    }

    private fun deliverSuccess(page: JSONObject?, code: Int = 0) {
        listener.onSuccess(page);
    }
}
