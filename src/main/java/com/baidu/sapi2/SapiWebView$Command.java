/*
 * Turns a JSON command string sent by the page into a command object carrying an action name, its
 * parameters as strings and the raw text. parse returns null for empty or malformed input, so
 * callers must check for null before use.
 */
package com.baidu.sapi2;

import android.text.TextUtils;

import com.baidu.sapi2.utils.Log;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SapiWebView$Command extends BaseCommand {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SapiWebView$Command() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    public static SapiWebView$Command parse(String command) {
        Interceptable interceptable = $ic;
        // A non-null result from the Titan interceptor replaces the whole parse, and its object
        // value is returned as the command.
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeL(65537, null, command);
            if (interceptResult != null) {
                return (SapiWebView$Command) interceptResult.objValue;
            }
        }
        // Null or empty input returns null without logging anything.
        if (TextUtils.isEmpty(command)) {
            return null;
        }

        JSONObject root = null;
        try {
            // Text that is not a JSON object is logged and also yields null.
            root = new JSONObject(command.toString());
        } catch (JSONException e) {
            Log.e(e);
            return null;
        }

        SapiWebView$Command cmd = new SapiWebView$Command();

        // action
        JSONObject action = root.optJSONObject("action");
        // Without an "action" object, actionName and actionParams are left as the base class set
        // them, but the command is still returned with originCommand filled in.
        if (action != null) {
            // optString gives "" when "name" is missing.
            cmd.actionName = action.optString("name");

            JSONArray param = action.optJSONArray("params");
            if (param != null) {
                int len = param.length();
                for (int i = 0; i < len; i++) {
                    // Each element is converted to text, so
                    // {"action":{"name":"x","params":[1,true,"a"]}} adds "1", "true" and "a" in
                    // order.
                    cmd.actionParams.add(param.optString(i));
                }
            }
        }
        cmd.originCommand = command;

        return cmd;
    }
}
