/*
 * Declares one request method taking a context, two lists, app JSON and three Kotlin callbacks.
 */
package ui.recharge;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public interface RechargeDataSource {
    void request(Context context, List products, List categories, JSONObject appInfo, Function1 onLoaded, Function0 onFailed, Function0 backAction);
}
