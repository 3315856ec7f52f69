/*
 * Drives frame-rate monitoring of the discover list. When the lazily read switch is on, onStart
 * creates a scroll-tracking session, passes the session's scroll listener out through onListReady
 * and points the session's scroll callback at a ClickForwarder. onStop hands that same listener to
 * onListRemoved and releases the session, and flushMonitor makes the lazily built FpsSampler
 * report what it has gathered. The fields scrollListener and discoverSession carry state from
 * onStart to onStop, so if onStart never created a session, onStop finds nothing to detach or
 * release. Each public method first yields to $ic when it returns a result.
 */
package app.discover;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.config2.ServiceRegistry;
import app.guide2.FpsConfigBuilder;
import app.guide2.ScrollTracker;
import fps.StatParams;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

public final class FpsMonitorController
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Built from FpsSamplerFactory.INSTANCE on the first getMonitor call and then cached for this
     * controller.
     */
    public Lazy monitorLazy;

    /**
     * Evaluated once, from FpsMonitorSwitch.INSTANCE, the first time isEnabled runs. Later changes
     * behind that switch are not seen by this controller.
     */
    public Lazy enabledLazy;

    public ScrollTracker discoverSession;

    public RecyclerView.OnScrollListener scrollListener;

    /**
     * Set by the owner. Each callback is null-checked before use, so leaving one unset just skips
     * that hand-off.
     */
    public Function1 onListReady;
    
    public Function1 onListRemoved;

    public static DefaultsHolder DEFAULTS;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        l1: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1811300235, "Lhn0/a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1811300235, "Lhn0/a;");
                        break l1;
                    }
                }
            }
            DEFAULTS = DefaultsHolder.INSTANCE;
        }
    }

    public FpsMonitorController()
    {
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
        // The lazies are only created here and nothing is evaluated yet, so constructing the
        // controller does no switch lookup or sampler work.
        enabledLazy = LazyKt.lazy(FpsMonitorSwitch.INSTANCE);
        monitorLazy = LazyKt.lazy(FpsSamplerFactory.INSTANCE);
    }

    public final void startDiscover()
    {
        Interceptable interceptable = $ic;
        // The body runs when there is no interceptor or the interceptor returns null for this
        // method id; a non-null result skips the body entirely.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Each call builds a fresh session with monitoring enabled and the stat labels main
            // and discover, and stores it in discoverSession.
            discoverSession = ServiceRegistry.INSTANCE.getImpl().createSession(
                    new FpsConfigBuilder().setEnabled(true).build(),
                    new StatParams("main", "discover", null)
            );


            ScrollTracker session = discoverSession;
            // If the session or its listener is null, nothing is published to onListReady and
            // scrollListener keeps its earlier value.
            if (session != null) {
                RecyclerView.OnScrollListener listener = session.getScrollListener();
                if (listener != null) {
                    // The tracker's listener is stored in scrollListener and goes to
                    // onListReady. onStop detaches only what scrollListener holds.
                    scrollListener = listener;
                    if (onListReady != null) {
                        onListReady.invoke(listener);
                    }
                }
            }


            ScrollTracker session2 = discoverSession;
            if (session2 != null) {
                // The callback object is constructed with this controller as its argument, so the
                // tracker's scroll callback is tied to this instance.
                session2.setScrollCallback(new ClickForwarder(this));
            }
            return;
        }
    }

    public final FpsSampler getMonitor()
    {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (FpsSampler) result.objValue;
            }
        }
        // The cast expects the factory to produce an FpsSampler. Thanks to the lazy, every later
        // call returns that same instance.
        return (FpsSampler) monitorLazy.getValue();
    }

    public final boolean isEnabled()
    {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Unboxes the lazily computed Boolean; only the first call pays for the switch lookup.
        return ((Boolean) enabledLazy.getValue()).booleanValue();
    }

    public void onStart()
    {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // With the switch off, no session is created, so scrollListener and discoverSession
            // stay as they were.
            if (isEnabled()) {
                startDiscover();
            }
            return;
        }
    }

    public void onStop()
    {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            // Only a listener that startDiscover stored is passed to onListRemoved, mirroring the
            // onListReady hand-off.
            if (scrollListener != null) {
                RecyclerView.OnScrollListener l = scrollListener;
                Function1 cb = onListRemoved;
                if (cb != null) {
                    cb.invoke(l);
                }
            }

            ScrollTracker session = discoverSession;
            if (session != null) {
                session.release();
            }
            return;
        }
    }

    public void flushMonitor()
    {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            // Reports only when enabled. reportSamples itself returns early if no samples are
            // held.
            if (isEnabled()) {
                getMonitor().reportSamples();
            }
            return;
        }
    }
}
