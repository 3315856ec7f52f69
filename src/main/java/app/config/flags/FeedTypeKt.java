package app.config.flags;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import config.ConfigStore;


import org.json.JSONObject;

public final class FeedTypeKt {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final int getFeedType() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return result.intValue;
            }
        }
        String raw = ConfigStore.getString("feed", null);
        JSONObject json;
        try {
            // A null stored string gives a successful null rather than a failure, and both lead to
            // the fallback.
            json = raw != null ? new JSONObject(raw) : null;
        } catch (Throwable th) {
            // Parse errors become null here, so malformed JSON never throws. Valid JSON without
            // "feedType" gives 0 from optInt, not 1.
            json = null;
        }
        // Missing or unparsable config falls back to feed type 1
        return json == null ? 1 : json.optInt("feedType");
    }

    public static final boolean isFeedDefault() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // True only for type 1, so stored JSON that lacks feedType (read as 0) is not the default.
        return getFeedType() == 1;
    }
}
