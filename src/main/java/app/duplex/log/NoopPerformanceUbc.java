/*
 * Satisfies IPerformanceUbc with an empty report, so every performance event passed to it, view
 * info included, is discarded.
 */
package app.duplex.log;

import com.baidu.newapp.base.ioc.IPerformanceUbc;

import org.json.JSONObject;

/**
 * A performance reporter that reports nothing.
 */
public final class NoopPerformanceUbc implements IPerformanceUbc {
    @Override
    public void report(SceneFrom from, String page, String type, String source, String extra, JSONObject viewInfo) {
    }
}
