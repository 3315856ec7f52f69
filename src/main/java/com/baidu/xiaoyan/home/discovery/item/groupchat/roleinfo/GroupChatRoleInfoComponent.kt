package com.baidu.xiaoyan.home.discovery.item.groupchat.roleinfo

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import component.ComponentIntent
import i01.MutableState
import i01.StateFlowFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import app.flow.model.FlowItemState
import to0.RoleBriefRequest
import to0.RoleBriefStream

internal class GroupChatRoleInfoComponent(
    componentContext: ComponentContext,
) : FlowItemComponent(componentContext) {

    override val state: MutableState<FlowItemState> = StateFlowFactory.createStateFlow(FlowItemState(RoleBriefStream()))

    override val events: Flow<Any>
        get() = merge() // 不监听事件

    private val roleInfoView: GroupChatRoleInfoView = GroupChatRoleInfoView(componentContext.context)
    private var roleInfo: RoleBriefRequest? = null

    override fun observeState() {
        super.observeState()
        val itemStream = itemFlow().transform { emit(it) }
        // Every item must be a RoleBriefStream or the cast throws ClassCastException; equal
        // consecutive items are dropped so a repeated item does not reassign the view.
        itemStream
            .map { it as RoleBriefStream }
            .distinctUntilChanged()
            .transform {
                // type 为 1 时直接更新角色信息，其余继续下发
                if (it.type == 1) {
                    // The field and the view receive the same request, keeping both in step.
                    roleInfo = it.request
                    roleInfoView.roleInfo = it.request
                } else {
                    emit(it)
                }
            }
            .launchIn(lifecycleScope)
        itemStream.launchIn(lifecycleScope)
    }

    override fun getView(): View {
        return roleInfoView
    }

    override fun handleIntent(intent: ComponentIntent): FlowItemState? {
        return null
    }

}
