/*
 * Parses a JSON string into an action name and a list of string parameters, both read from its
 * "action" object. A missing action object leaves name null and params empty. A missing params
 * array leaves params empty. Empty input or malformed JSON makes parse return null, and the
 * malformed case is logged.
 */
package app.validation;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.validation.utils.ValidationLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationAction {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String name;
    /**
     * Raw list holding Strings. For example, {"action":{"name":"len","params":["1",2]}} gives name
     * "len" and params ["1","2"], because each element is read with optString.
     */
    public List params;

    public static ValidationAction parse(String json) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65537, null, json)) != null) {
            return (ValidationAction) invokeL.objValue;
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            ValidationAction action = new ValidationAction();
            // optJSONObject returns null for a missing or non-object value, so such input still
            // yields an action, just an empty one.
            JSONObject optJSONObject = jsonObject.optJSONObject("action");
            if (optJSONObject != null) {
                action.name = optJSONObject.optString("name");
                JSONArray optJSONArray = optJSONObject.optJSONArray("params");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        action.params.add(optJSONArray.optString(i));
                    }
                }
            }
            return action;
        } catch (JSONException e) {
            ValidationLog.e(e);
            return null;
        }
    }

    public ValidationAction() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // parse appends to this list, so it must exist before any parameters are read.
        this.params = new ArrayList();
    }
}
