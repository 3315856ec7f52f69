/*
 * Returns the IPerformanceUbc held by its Holder singleton; getPerformanceUbc never uses the NOOP
 * field.
 */
package app.duplex.log;

import com.baidu.newapp.base.ioc.IPerformanceUbc;

public final class PerformanceFacade {
    public static final NoopPerformanceUbc NOOP = new NoopPerformanceUbc();

    public static final IPerformanceUbc getPerformanceUbc() {
        return IPerformanceUbc.Holder.INSTANCE.get();
    }
}
