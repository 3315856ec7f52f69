package com.baidu.newapp.publisher.component.datacollection

import com.baidu.searchbox.feed.detail.frame.Action
import bridge.InputModeBridge

/**
 * 数据采集领域的 Action 密封类
 *
 * 用于编排发布时各组件数据的采集时序：
 * - 通过 Action 统一触发点发起采集。
 * - 收集完成的数据封装在 CollectCompletion 中，传播完成状态与数据。
 *
 * 当前支持的 Action：
 * - TriggerCollection：触发数据采集（由 DataCollectionMiddleware 派发）。
 * - CollectCompletion：采集完成通知（携带 InputModeBridge 数据）。
 */
sealed class DataCollectionAction : Action {

    /**
     * 触发采集 Action
     *
     * 何时发起：
     * - 检测到发布启动时（NotifyPublishStatus(1)）
     * - 随后由 CollectCompletion 负责广播最终采集结果
     *
     * 此 Action 本身不携带数据，仅作为信号。
     */
    object TriggerCollection : DataCollectionAction()

    /**
     * 采集完成 Action
     *
     * 封装 InputModeBridge 数据载体，提供给下游消费方。
     *
     * @param data 采集到的数据（InputModeBridge）
     */
    data class CollectCompletion(val data: InputModeBridge?) : DataCollectionAction()
}
