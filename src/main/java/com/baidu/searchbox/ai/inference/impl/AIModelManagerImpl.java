/*
 * Sends download requests for AI models and reads loaded models back from ModelCacheManager.
 * fetchModel only dispatches a request, so getModel returns whatever the cache holds at that
 * moment.
 */
package com.baidu.searchbox.ai.inference.impl;

import com.baidu.searchbox.ai.model.AIModelManager;
import com.baidu.searchbox.ai.model.Model;

import modelfetch.ModelRequest;
import modelfetch.RequestDispatcher;

/**
 * Description: Manage AI Models
 */
public class AIModelManagerImpl implements AIModelManager {
    public AIModelManagerImpl() {
    }

    @Override
    public void fetchModel(String modelName) {
        // The model name is mapped to a model key through InputModeBridge, and every request uses
        // the same fixed category string.
        ModelRequest modelRequest = new ModelRequest().setCategory("aps_18").setModelKey(InputModeBridge.getModelKey(modelName));
        RequestDispatcher.getInstance().dispatch(modelRequest);
    }

    @Override
    public Model getModel(String modelName) {
        return ModelCacheManager.getInstance().getModel(modelName);
    }
}
