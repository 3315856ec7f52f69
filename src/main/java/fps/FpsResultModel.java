/*
 * Holds an fps value and the counters drop0, drop1, drop3 and drop7 as a value object with
 * field-wise equals and hashCode, a readable toString and a JSON export. The constructor, equals,
 * hashCode and toString each consult the static $ic interceptor first and return its non-null
 * result in place of their own. toJson never consults it, so its output comes straight from the
 * fields. The interceptor pattern matches FpsReportDropLevel, with fps placed first in every field
 * sequence.
 */
package fps;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class FpsResultModel {
    /** The measure as JSON: fps and the four drop counters. */
    public org.json.JSONObject toJson() {
        // A new object is built on each call, so changes a caller makes to the returned JSON do
        // not reach this model.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // Each put returns the same JSONObject, so the chain writes all five keys into json.
            // For example, fps=60 with every counter 0 gives fps=60, drop0=0, drop1=0, drop3=0 and
            // drop7=0.
            json.put("fps", fps).put("drop0", drop0).put("drop1", drop1).put("drop3", drop3).put("drop7", drop7);
        } catch (org.json.JSONException e) {
            // the keys are fixed and the values are numbers; put does not fail here
        }
        return json;
    }

    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public int fps;
    public int drop0;
    public int drop1;
    public int drop3;
    public int drop7;

    public FpsResultModel(int fps, int drop0, int drop1, int drop3, int drop7) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[5];
            context.initArgs = args;
            args[0] = fps;
            args[1] = drop0;
            args[2] = drop1;
            args[3] = drop3;
            args[4] = drop7;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // With bit 1 of the flag set, construction is delegated to the interceptor and the
            // assignments below are skipped.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.fps = fps;
        this.drop0 = drop0;
        this.drop1 = drop1;
        this.drop3 = drop3;
        this.drop7 = drop7;
    }

    @Override
    public boolean equals(Object other) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeL(1048576, this, other);
            if (interceptResult != null) {
                return interceptResult.booleanValue;
            }
        }
        if (this == other) return true;
        // Null and other types fail this check. fps is compared before the four counters, so a
        // differing fps returns early.
        if (!(other instanceof FpsResultModel)) return false;
        FpsResultModel that = (FpsResultModel) other;
        if (fps != that.fps) return false;
        if (drop0 != that.drop0) return false;
        if (drop1 != that.drop1) return false;
        if (drop3 != that.drop3) return false;
        return drop7 == that.drop7;
    }

    @Override
    public int hashCode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048577, this);
            if (interceptResult != null) {
                return interceptResult.intValue;
            }
        }
        // Same 31-based fold as FpsReportDropLevel, but starting from fps. fps=60 with every
        // counter 0 gives 60 × 31^4 = 55411260, and large inputs wrap on int overflow.
        int result = Integer.hashCode(fps);
        result = 31 * result + Integer.hashCode(drop0);
        result = 31 * result + Integer.hashCode(drop1);
        result = 31 * result + Integer.hashCode(drop3);
        result = 31 * result + Integer.hashCode(drop7);
        return result;
    }

    @Override
    public String toString() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048578, this);
            if (interceptResult != null) {
                return (String) interceptResult.objValue;
            }
        }
        return "FpsResultModel(fps=" + fps + ", drop0=" + drop0 + ", drop1=" + drop1 + ", drop3=" + drop3 + ", drop7=" + drop7 + ')';
    }
}
