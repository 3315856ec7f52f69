package com.baidu.newapp.publisher.component.datacollection

import com.baidu.newapp.publisher.component.brief.BriefAction
import com.baidu.newapp.publisher.component.cover.CoverAction
import com.baidu.newapp.publisher.component.publish.PublishAction
import com.baidu.newapp.publisher.component.title.TitleAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Middleware
import bridge.InputModeBridge
import lx.ArchStore
import lx.MiddlewareChain

/**
 * 数据采集中间件
 *
 * 在发布启动时协调各组件的数据收集，采集顺序由中间件内部的状态机控制。
 *
 * 核心状态机：
 * - IDLE：初始状态或完成状态，空闲接收新的发布启动通知
 * - COLLECTING：采集中，记录各组件上报的数据
 * - DATA_READY：数据已就绪，发送采集完成通知
 *
 * 采集流程：
 * 1. 收到 PublishAction.NotifyPublishStatus(1)
 * 2. DataCollectionMiddleware 进入 COLLECTING 状态，dispatch(TriggerCollection)
 * 3. 采集期间经过的 Title/Cover/Brief 的 SendData 被记录
 * 4. DataCollectionMiddleware dispatch(CollectCompletion(data))
 * 5. 返回 IDLE 状态，可接收下一次采集
 *
 * 边界条件：
 * - 状态转换由中间件内部控制。
 * - 只有当状态为 COLLECTING 时才记录上报的数据。
 */
class DataCollectionMiddleware : Middleware {

    // 当前采集状态（使用 Int 实现简单状态机）
    // IDLE(0) -> COLLECTING(1) -> DATA_READY(2) -> IDLE(0)
    private var collectState = 0

    // 收集到的完整数据
    private var collectedData: InputModeBridge? = null

    /**
     * Both dispatch calls are made before this NotifyPublishStatus is passed to chain.proceed.
     */
    override fun apply(
        store: ArchStore,
        action: Action,
        chain: MiddlewareChain
    ): Action {
        // 监听发布启动通知
        if (action is PublishAction.NotifyPublishStatus) {
            // A publish start is ignored unless the state is 0, so a NotifyPublishStatus(1)
            // arriving during a run does not restart it.
            if (action.status == 1 && collectState == 0) {
                // 进入采集状态：初始化采集数据容器
                collectState = 1
                // A new instance for each run means a later run never changes data already handed
                // out by an earlier CollectCompletion.
                collectedData = InputModeBridge()
                // 广播采集触发信号，各业务组件收到后上报数据
                store.dispatch(DataCollectionAction.TriggerCollection)
                // 数据收集完成，立即发送完成通知
                collectState = 2
                // Only SendData actions that arrive before the TriggerCollection dispatch call
                // returns are recorded, because the state is 2 after that.
                store.dispatch(DataCollectionAction.CollectCompletion(collectedData))
                // 重置状态为空闲，准备下一次采集
                collectState = 0
            }
        } else {
            // 监听来自各业务组件的数据上报
            // 采集中状态下，收集标题、封面、简介数据
            if (collectState == 1) {
                collectFromAction(action)
            }
        }

        // 继续链式处理
        return chain.proceed(store, action)
    }

    /**
     * 从各种 Action 中提取数据并保存
     *
     * 支持的数据类型：
     * - 标题（TitleAction.SendData）
     * - 封面（CoverAction.SendData）
     * - 简介（BriefAction.SendData）
     */
    private fun collectFromAction(action: Action) {
        when (action) {
            is TitleAction.SendData -> {
                collectedData?.title = action.data
            }
            is CoverAction.SendData -> {
                collectedData?.coverUrl = action.url
                // A later CoverAction.SendData overwrites both cover fields, so the last report
                // wins.
                collectedData?.coverIsModel = action.isModel
            }
            is BriefAction.SendData -> {
                collectedData?.brief = action.brief
            }
            else -> {
                // 不处理其他 Action
            }
        }
    }
}
