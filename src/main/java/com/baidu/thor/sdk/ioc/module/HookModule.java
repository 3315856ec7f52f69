package com.baidu.thor.sdk.ioc.module;

import com.baidu.thor.sdk.manager.ioc.PluginFuncInfo;

/**
 * Base class of hook modules.
 *
 */
public abstract class HookModule implements IHookModule {

    /**
     * ThorManager calls this when the module's hook framework is ready.
     */
    @Override
    public abstract void handleLoadModule();

    // Does nothing by default; subclasses may react to plugin function control.
    public void onPluginFuncControl(PluginFuncInfo pluginFuncInfo) {
    }
}
