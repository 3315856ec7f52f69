/*
 * Collects frame-rate results for the discover list and reports them in batches. addSample appends
 * non-null results and calls reportSamples once five or more are held. reportSamples sends the
 * mean fps, along with a JSON payload of every sample and the device score, through
 * IPerformanceUbc, then empties the list. The device score is computed lazily on the first report,
 * and each method first defers to $ic when it returns a result.
 */
package app.discover;

import com.baidu.newapp.base.ioc.IPerformanceUbc;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONArray;
import org.json.JSONObject;

import fps.FpsResultModel;

public final class FpsSampler
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Resolved from DeviceScoreProvider.INSTANCE on the first getDeviceScore call and cached
     * afterwards.
     */
    public Lazy deviceScoreLazy;

    /**
     * Pending samples owned by this sampler. The list is emptied after each report that completes,
     * so it refills from zero.
     */
    public List<FpsResultModel> samples;

    public static ConstantsHolder CONSTANTS;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        l1: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1811300266, "Lhn0/b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1811300266, "Lhn0/b;");
                        break l1;
                    }
                }
            }
            CONSTANTS = ConstantsHolder.INSTANCE;
        }
    }

        public FpsSampler(){
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                interceptable.invokeUnInit(65537, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65537, context);
                    return;
                }
            }
            deviceScoreLazy = LazyKt.lazy(DeviceScoreProvider.INSTANCE);
            samples = new ArrayList<>();
        }



        public final Float getDeviceScore()
        {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (Float) result.objValue;
            }
        }
                // The boxed Float goes into the report payload under the devicescore key.
                return (Float) deviceScoreLazy.getValue();
        }

    // reports as soon as five samples have been collected
    public final void addSample(FpsResultModel entry)
    {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, entry) == null) {
            // Null entries are ignored and never count toward the batch.
            if (entry != null) {
                samples.add(entry);
                // Example: the fifth non-null sample makes the size 5, so reportSamples runs and
                // the list returns to empty.
                if (samples.size() >= 5) {
                    reportSamples();
                }
            }
            return;
        }
    }

    public final void reportSamples()
    {
        try {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
                // An empty list sends nothing, which also keeps the mean below from dividing by
                // zero.
                if (samples.isEmpty()) {
                    return;
                }

                JSONObject payload = new JSONObject();
                JSONArray arr = new JSONArray();

                // sum of per-sample values
                int sum = 0;
                for (FpsResultModel item : samples) {
                    arr.put(item.toJson());
                    // fps values are summed as an int; the float conversion happens only when the
                    // mean is formed.
                    sum += item.fps;
                }

                payload.put("items", arr);
                payload.put("devicescore", getDeviceScore());

                // The mean is sum * 1.0F / size. For example, samples of 58, 60 and 55 give 173 /
                // 3 = 57.666668, which is passed as a string beside the two empty string
                // arguments.
                IPerformanceUbc.Holder.INSTANCE.get().report(
                        IPerformanceUbc.SceneFrom.DISCOVER_LIST_FPS,
                        "discover_list",
                        "",
                        "",
                        String.valueOf(sum * 1.0F / samples.size()),
                        payload
                );

                // Clearing happens only after report returns, so a throwing report leaves the
                // samples in place for the next attempt.
                samples.clear();
                return;
            }
        } catch (Throwable thrown) {
            // JSONObject.put can throw the checked JSONException; routing it through rethrow lets
            // this method keep no throws clause while the original Throwable still escapes.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions unwrapped
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the very object passed in is thrown. The
        // declared RuntimeException return is never actually produced.
        throw (T) thrown;
    }
}
