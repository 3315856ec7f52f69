/*
 * Answers the scheme path "isBeta" for a dispatcher named "app". invoke reads the entity's path,
 * routes "isBeta" to handleIsBeta, and returns false for empty or other paths. handleIsBeta reads
 * the SWITCH_BETA switch of "NBSwitcher" from SwitchConfig and wraps it as {"isBeta": value} with
 * code 0. It passes this through callCallback and stores that call's return in entity.result.
 * Every method first offers its call to the static interceptor, whose non-null result is returned
 * in place of the body.
 */
package app.scheme;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import switches.SwitchConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class BetaSwitchDispatcher extends UnitedSchemeBaseDispatcher {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public BetaSwitchDispatcher() {
        super();
        // When an interceptor is set, it is asked to run an init step. If bit 1 of the returned
        // flag is set, it also receives this instance to run its init body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    public final boolean handleIsBeta(UnitedSchemeEntity entity, CallbackHandler cb) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048576, this, entity, cb);
            if (result != null) {
                return result.booleanValue;
            }
        }
        boolean beta = SwitchConfig.getSwitch("NBSwitcher", "SWITCH_BETA");
        JSONObject json;
        try {
            // JSONObject.put can throw JSONException. On failure, entity.result is set to the
            // wrapped code 1001, no callback is made, and the caller gets false.
            json = new JSONObject().put("isBeta", beta);
        } catch (JSONException e) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(1001);
            return false;
        }
        // Success wraps the JSON with code 0, delivers it through callCallback, and keeps that
        // call's return as the entity result before reporting true.
        entity.result = UnitedSchemeUtility.callCallback(cb, entity, UnitedSchemeUtility.wrapCallbackParams(json, 0));
        return true;
    }

    @java.lang.Override
    public java.lang.String getDispatcherName() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return "app";
    }

    @java.lang.Override
    public java.lang.Class getSubDispatcher(java.lang.String action) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048578, this, action);
            if (result != null) {
                return (Class) result.objValue;
            }
        }
        // Returns null for every action, leaving invoke as the only handler shown.
        return null;
    }

    @java.lang.Override
    public boolean invoke(Context context, UnitedSchemeEntity entity, CallbackHandler cb) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLLL(1048579, this, context, entity, cb);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // getPath(false) supplies the action. For example, a path of "isBeta" reaches
        // handleIsBeta, while "" or "isAlpha" returns false without touching entity.result.
        String path = entity.getPath(false);
        if (TextUtils.isEmpty(path)) return false;
        if (TextUtils.equals("isBeta", path)) {
            return handleIsBeta(entity, cb);
        }
        return false;
    }
}
