/*
 * Keeps one shared registry of the Java hook entity, the native hook entities and the hook
 * modules, and loads each module as soon as its hook framework is ready. A pending module loads at
 * once if its framework is ready (the Java one once a hook entity is set, PLT and inline once
 * ThorNative reports them initialized); otherwise it is queued. setHookEntity drains the Java
 * queue and addNativeHookEntity drains the PLT and inline queues, so a queued module waits for the
 * next such call. init wires the context and the MiteRex and reporter managers from a
 * Configurations.
 */
package com.baidu.thor.sdk.manager;

import android.text.TextUtils;

import com.baidu.thor.common.ThorIniter;
import com.baidu.thor.common.ThorLog;
import com.baidu.thor.sdk.ThorNative;
import com.baidu.thor.sdk.ioc.entity.IHookEntity;
import com.baidu.thor.sdk.ioc.entity.INativeHookEntity;
import com.baidu.thor.sdk.ioc.module.IHookModule;
import com.baidu.thor.sdk.manager.ioc.IReporterManager;
import com.baidu.thor.sdk.manager.ioc.impl.ReporterManager;
import com.baidu.thor.sdk.manager.ioc.impl.MiteRexManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The manager of thor. It holds the hook entity, the native hook entities, the hook modules
 * and the reporter, and loads pending modules once their hook framework is ready.
 *
 */
public class ThorManager {
    public static final String TAG = "ThorManager";

    /**
     * Set at most once by setHookEntity; being non-null is what marks the Java hook framework as
     * ready.
     */
    public IHookEntity mHookEntity;
    public ArrayList mNativeHookEntities;
    /**
     * A repeated key replaces the earlier module in the map, but the new module is still loaded.
     */
    public HashMap mHookModules;

    public IReporterManager mHookReporter;
    public ArrayList mPendingJavaHookModules;
    public ArrayList mPendingPLTHookModules;
    public ArrayList mPendingInlineHookModules;

    /**
     * Created eagerly; the public constructor still allows separate instances with their own
     * queues.
     */
    public static ThorManager sInstance = new ThorManager();

    public static ThorManager getInstance() {
        return sInstance;
    }

    public ThorManager() {
        mNativeHookEntities = new ArrayList();
        mHookModules = new HashMap();
        mPendingJavaHookModules = new ArrayList();
        mPendingPLTHookModules = new ArrayList();
        mPendingInlineHookModules = new ArrayList();
    }

    /**
     * Loads queued modules in insertion order and removes each after its load call, so null
     * entries are dropped and the queue ends empty; if a load throws, that module and those after
     * it stay queued.
     */
    private void handlePendingInlineHookModule() {
        Iterator iterator = mPendingInlineHookModules.iterator();
        while (iterator.hasNext()) {
            IHookModule hookModule = (IHookModule) iterator.next();
            if (hookModule != null) {
                hookModule.handleLoadModule();
            }
            iterator.remove();
        }
    }

    private void handlePendingJavaHookModule() {
        Iterator iterator = mPendingJavaHookModules.iterator();
        while (iterator.hasNext()) {
            IHookModule hookModule = (IHookModule) iterator.next();
            if (hookModule != null) {
                hookModule.handleLoadModule();
            }
            iterator.remove();
        }
    }

    private void handlePendingPLTHookModule() {
        Iterator iterator = mPendingPLTHookModules.iterator();
        while (iterator.hasNext()) {
            IHookModule hookModule = (IHookModule) iterator.next();
            if (hookModule != null) {
                hookModule.handleLoadModule();
            }
            iterator.remove();
        }
    }

    /**
     * A null or empty key or a null module is ignored; otherwise the module loads at once, with no
     * framework readiness check.
     */
    public void addHookModule(String key, IHookModule module) {
        if (!TextUtils.isEmpty(key) && module != null) {
            mHookModules.put(key, module);
            module.handleLoadModule();
        }
    }

    public void addNativeHookEntity(INativeHookEntity nativeHookEntity) {
        if (null == nativeHookEntity) {
            return;
        }
        // Only logs; the entity is added whatever the init state.
        if (ThorNative.isInlineInit() && ThorNative.isPLTInit()) {
            ThorLog.i(TAG, "Both of PLT Hook Framework and Inline Hook Framework had beend loaded.");
        }
        mNativeHookEntities.add(nativeHookEntity);
        // The entity is initialized before the queues are drained, so queued modules run with it
        // in place.
        nativeHookEntity.init(ThorNative.sNativePtr);
        // Queued PLT or inline modules load only here, so modules queued before a framework was
        // ready wait for the next native entity added after it is.
        if (ThorNative.isPLTInit()) {
            handlePendingPLTHookModule();
        }
        if (ThorNative.isInlineInit()) {
            handlePendingInlineHookModule();
        }
    }

    public void addPendingInlineHookModule(IHookModule module) {
        if (module == null) {
            return;
        }

        if (ThorNative.isInlineInit()) {
            module.handleLoadModule();
            return;
        }

        mPendingInlineHookModules.add(module);
    }

    public void addPendingJavaHookModule(IHookModule module) {
        if (null == module) {
            return;
        }

        // For Java modules, readiness is just whether a hook entity has been set.
        if (null != mHookEntity) {
            module.handleLoadModule();
        } else {
            mPendingJavaHookModules.add(module);
        }
    }

    public void addPendingPLTHookModule(IHookModule module) {
        if (null == module) {
            return;
        }

        if (ThorNative.isPLTInit()) {
            module.handleLoadModule();
            return;
        }

        mPendingPLTHookModules.add(module);
    }

    public IHookEntity getHookEntity() {
        return mHookEntity;
    }

    public HashMap getHookModules() {
        return mHookModules;
    }

    public IReporterManager getHookReporter() {
        return mHookReporter;
    }

    /**
     * A null argument only logs, leaving all managers uninitialized; null fields inside the
     * configurations are passed on unchanged.
     */
    public void init(Configurations configurations) {
        if (configurations == null) {
            ThorLog.w(TAG, "Configurations is null.");
            return;
        }

        ThorIniter.init(configurations.getContext(), configurations.isDebug());

        MiteRexManager.getInstance().init(configurations.getMiteRexManager());
        // This sets up ReporterManager only; mHookReporter is set separately through
        // setHookReporter.
        ReporterManager.getInstance().init(configurations.getReporterManager());
    }

    public void setHookEntity(IHookEntity hookEntity) {
        // The first entity wins; later calls are ignored even with a different entity.
        if (mHookEntity != null) {
            ThorLog.i(TAG, "HookEntity has been initialized. ");
            return;
        }
        if (null != hookEntity) {
            mHookEntity = hookEntity;
            // Init runs before the Java queue drains, so queued modules see an initialized entity.
            hookEntity.init();
            handlePendingJavaHookModule();
        }
    }

    public void setHookReporter(IReporterManager reporter) {
        // A null reporter is ignored and the previous one is kept.
        if (null != reporter) {
            mHookReporter = reporter;
        }
    }
}
