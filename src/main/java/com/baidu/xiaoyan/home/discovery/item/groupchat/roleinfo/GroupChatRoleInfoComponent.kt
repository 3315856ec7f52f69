/*
 * Shows role details for a group-chat entry inside a flow list item. Its state starts as an empty
 * RoleBriefStream and is never changed here. Once bound, each value from valueFlow is cast to
 * RoleBriefStream, repeats are dropped, and type-1 briefs push their request into the view.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.roleinfo

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import component.ComponentIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import app.flow.model.FlowItemState
import rolebrief.RoleBriefRequest
import rolebrief.RoleBriefStream

class GroupChatRoleInfoComponent(
    componentContext: ComponentContext,
) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    private val roleState = MutableStateFlow(FlowItemState(RoleBriefStream()))

    override fun stateSource() = roleState

    override fun intents(): Flow<ComponentIntent> = merge() // 不监听事件

    private val roleInfoView: GroupChatRoleInfoView = GroupChatRoleInfoView(componentContext.context)
    /**
     * Holds the request of the last type-1 brief; it stays null until one arrives.
     */
    private var roleInfo: RoleBriefRequest? = null

    override fun onBind() {
        super.onBind()
        val itemStream = valueFlow.transform { emit(it) }
        itemStream
            .map { it as RoleBriefStream }
            .distinctUntilChanged()
            .transform {
                // type 为 1 时直接更新角色信息，其余继续下发
                if (it.type == 1) {
                    roleInfo = it.request
                    roleInfoView.setRoleInfo(it.request)
                } else {
                    emit(it)
                }
            }
            .launchIn(lifecycleScope)
        itemStream.launchIn(lifecycleScope)
    }

    override fun getView(): View {
        // Returns the one view built with the component.
        return roleInfoView
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return null
    }

}
