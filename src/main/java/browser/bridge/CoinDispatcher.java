/*
 * Routes scheme requests registered under the name "coin" to five handlers, picked by the entity's
 * path. Each handler runs an optional callback held in a public field that host code sets
 * beforehand. For two of the paths, it first parses a JSON "params" value. It then replies through
 * the CallbackHandler and returns true. A null callback field only skips the host notification,
 * and the reply is still sent. Each handler and override first defers to the static interceptor
 * $ic, whose non-null result replaces the normal outcome.
 */
package browser.bridge;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.browser.scheme.SchemeParamUtils;

import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import coin.CoinModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoinDispatcher extends UnitedSchemeBaseDispatcher {
    public static final CoinDispatcher$Companion Companion;
    public transient FieldHolder $fh;
    /**
     * Set only by the static initializer, and only when the class-init interceptor supplies one;
     * every handler checks it before running its own logic.
     */
    public static Interceptable $ic;

    /**
     * Receives the CoinModel parsed from a collectComplete request, or null when "params" is
     * absent or cannot be turned into a model.
     */
    public Function1<? super CoinModel, Unit> collectCompleteCallback;
    /**
     * Receives the optional "num" of an updateNum request, or null when the params, the key or
     * valid JSON is missing.
     */
    public Function1<? super Integer, Unit> numUpdateCallback;
    /**
     * Called again on every getExtraParams request, so it can return the current state each time.
     */
    public Function0<? extends JSONObject> extraParamsProvider;
    /**
     * Invoked with no arguments on each collect request.
     */
    public Function0<Unit> collectCallback;
    /**
     * Invoked with no arguments on each unlock request.
     */
    public Function0<Unit> unlockCallback;

    static {
        // A returned interceptor becomes $ic. Bit 1 of the returned flags triggers
        // invokePostClinit and sets postClinit.
        InterceptResult invokeClinit;
        boolean postClinit = false;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null && (invokeClinit = interceptable.invokeClinit(1952599041, "Lml0/d;")) != null) {
            Interceptable interceptable2 = invokeClinit.interceptor;
            if (interceptable2 != null) {
                $ic = interceptable2;
            }
            if ((invokeClinit.flags & 1) != 0) {
                interceptable.invokePostClinit(1952599041, "Lml0/d;");
                postClinit = true;
            }
        }
        // The companion is left unset when the interceptor has taken over class initialisation.
        Companion = postClinit ? null : new CoinDispatcher$Companion(null);
    }

    /**
     * With no interceptor, or with bit 1 of the flag clear, construction leaves all callback
     * fields null until host code assigns them.
     */
    public CoinDispatcher() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int secondFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
    }

    /**
     * Parses the "params" query value with CoinModel.Companion.fromJson and passes the model, or
     * null, to collectCompleteCallback, then replies with code 0. The body returns true even when
     * parsing fails.
     */
    public final boolean handleCollectComplete(UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler) {
        InterceptResult invokeLL;
        Object resultValue;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048577, this, unitedSchemeEntity, callbackHandler)) != null) {
            return invokeLL.booleanValue;
        }
        Map<String, String> params = unitedSchemeEntity.getParams();
        String str = params.get("params");
        CoinModel coinModel = null;
        if (str != null) {
            // Malformed JSON is swallowed; the callback then receives null.
            try {
                Result.Companion companion = Result.Companion;
                // coinModel is assigned only after fromJson returns, so an exception thrown inside
                // fromJson also leaves it null, not just one from the JSONObject constructor.
                coinModel = CoinModel.Companion.fromJson(new JSONObject(str));
                resultValue = Unit.INSTANCE;
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                resultValue = ResultKt.createFailure(th);
            }
            // The result is discarded, so failures leave no trace beyond the null model.
        }
        Function1<? super CoinModel, Unit> function1 = this.collectCompleteCallback;
        if (function1 != null) {
            function1.invoke(coinModel);
        }
        // The reply is sent only after the host callback has run, so the host sees the model
        // before the request is answered.
        unitedSchemeEntity.result = UnitedSchemeUtility.callCallback(callbackHandler, unitedSchemeEntity, 0);
        return true;
    }

    /**
     * Sends the provider's JSON, wrapped with code 0, as the reply. A JSONException in the try
     * block is reported under the action name "getExtraParams"; in that case result is not
     * assigned, yet the method still returns true.
     */
    public final boolean handleGetExtraParams(UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler) {
        JSONObject invoke;
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048578, this, unitedSchemeEntity, callbackHandler)) != null) {
            return invokeLL.booleanValue;
        }
        try {
            // Lets the compiler accept the JSONException handler below.
            if (false) {
                throw (JSONException) null;
            }
            Function0<? extends JSONObject> function0 = this.extraParamsProvider;
            // A missing provider and a provider that returns null both pass null to
            // wrapCallbackParams.
            JSONObject wrapCallbackParams = UnitedSchemeUtility.wrapCallbackParams((function0 == null || (invoke = function0.invoke()) == null) ? null : invoke, 0);
            unitedSchemeEntity.result = UnitedSchemeUtility.callCallback(callbackHandler, unitedSchemeEntity, wrapCallbackParams);
        } catch (JSONException e) {
            SchemeParamUtils.INSTANCE.reportParseError(unitedSchemeEntity, e, "getExtraParams");
        }
        return true;
    }

    /**
     * Reads nothing from the entity: it only notifies collectCallback, if set, and replies with
     * code 0.
     */
    public final boolean handleCollect(UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048576, this, unitedSchemeEntity, callbackHandler)) != null) {
            return invokeLL.booleanValue;
        }
        Function0<Unit> function0 = this.collectCallback;
        if (function0 != null) {
            function0.invoke();
        }
        unitedSchemeEntity.result = UnitedSchemeUtility.callCallback(callbackHandler, unitedSchemeEntity, 0);
        return true;
    }

    /**
     * Follows the same flow as handleCollect, but notifies unlockCallback.
     */
    public final boolean handleUnlock(UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048579, this, unitedSchemeEntity, callbackHandler)) != null) {
            return invokeLL.booleanValue;
        }
        Function0<Unit> function0 = this.unlockCallback;
        if (function0 != null) {
            function0.invoke();
        }
        unitedSchemeEntity.result = UnitedSchemeUtility.callCallback(callbackHandler, unitedSchemeEntity, 0);
        return true;
    }

    @Override
    public String getDispatcherName() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048581, this)) != null) {
            return (String) invokeV.objValue;
        }
        return "coin";
    }

    /**
     * Returns false when the context or entity is null or verifyInsideAction rejects the entity.
     * Otherwise it maps the path, read with getPath(false), to a handler. Example: "unlock" runs
     * handleUnlock and returns its true, while a null path or one such as "share" falls through to
     * reportUnknownAction, whose boolean becomes the result.
     */
    @Override
    public boolean invoke(Context context, UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler) {
        InterceptResult invokeLLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLLL = interceptable.invokeLLL(1048583, this, context, unitedSchemeEntity, callbackHandler)) != null) {
            return invokeLLL.booleanValue;
        }
        if (context == null || unitedSchemeEntity == null || !SchemeParamUtils.INSTANCE.verifyInsideAction(unitedSchemeEntity)) {
            return false;
        }
        String path = unitedSchemeEntity.getPath(false);
        // This guard is needed because a switch on a null String throws NullPointerException.
        if (path != null) {
            switch (path) {
                case "updateNum":
                    return handleUpdateNum(unitedSchemeEntity, callbackHandler);
                case "unlock":
                    return handleUnlock(unitedSchemeEntity, callbackHandler);
                case "collectComplete":
                    return handleCollectComplete(unitedSchemeEntity, callbackHandler);
                case "getExtraParams":
                    return handleGetExtraParams(unitedSchemeEntity, callbackHandler);
                case "collect":
                    return handleCollect(unitedSchemeEntity, callbackHandler);
                default:
                    break;
            }
        }
        return SchemeParamUtils.INSTANCE.reportUnknownAction(unitedSchemeEntity);
    }

    /**
     * Declares no sub-dispatchers: it returns null for any name unless the interceptor answers.
     */
    @Override
    public Class getSubDispatcher(String str) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048582, this, str)) != null) {
            return (Class) invokeL.objValue;
        }
        return null;
    }

    /**
     * Reads an optional integer "num" from the JSON in "params", hands it to numUpdateCallback,
     * then replies with code 0 either way. Example: {"num":5} gives 5, {"num":"7"} gives 7 through
     * optInt's string coercion, and {"count":5} or unparsable text gives null.
     */
    public final boolean handleUpdateNum(UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler) {
        InterceptResult invokeLL;
        Object resultValue;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048580, this, unitedSchemeEntity, callbackHandler)) != null) {
            return invokeLL.booleanValue;
        }
        Map<String, String> params = unitedSchemeEntity.getParams();
        String str = params.get("params");
        Integer num = null;
        if (str != null) {
            try {
                Result.Companion companion = Result.Companion;
                JSONObject jSONObject = new JSONObject(str);
                // has() is checked first so that a missing key gives null rather than optInt's
                // default of 0. A key that is present but not numeric, such as "abc", still
                // becomes 0.
                if (jSONObject.has("num")) {
                    num = Integer.valueOf(jSONObject.optInt("num"));
                }
                resultValue = Unit.INSTANCE;
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                resultValue = ResultKt.createFailure(th);
            }
        }
        Function1<? super Integer, Unit> function1 = this.numUpdateCallback;
        if (function1 != null) {
            function1.invoke(num);
        }
        unitedSchemeEntity.result = UnitedSchemeUtility.callCallback(callbackHandler, unitedSchemeEntity, 0);
        return true;
    }
}
