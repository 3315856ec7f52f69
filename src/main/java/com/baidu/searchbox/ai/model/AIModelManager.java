package com.baidu.searchbox.ai.model;

import com.baidu.pyramid.runtime.service.ServiceReference;

/**
 * Description: The manager of AI model
 */
public interface AIModelManager {
    /**
     * This is the service key used to look up the AIModelManager implementation through
     * ServiceReference.
     */
    public static final ServiceReference SERVICE_REFERENCE =
            new ServiceReference("ai_model", "AI_MODEL");
    /**
     * 触发 AI 模型下载功能
     * @param modelId 模型id
     */
    void fetchModel(String modelId);

    /**
     * 同步方式获取一个AI 模型的调用实例
     * @param modelId 模型id
     * @return {@link Model} 实例引用
     */
    Model getModel(String modelId);
}
