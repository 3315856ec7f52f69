/*
 * Shows role info for one item in a flow list by pushing states from the component's value flow
 * into a RoleInfoView. Once the component starts, each value is cast to RoleInfoState, repeats are
 * dropped, and status 1 rebinds the view while remembering the data in roleInfo. The view is built
 * once and returned for every getView call.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import app.flow.model.FlowItemState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import app.roleinfo.RoleInfoData
import component.ComponentIntent
import app.roleinfo.RoleInfoState
import kotlinx.coroutines.flow.MutableStateFlow

class RoleInfoComponent(componentContext: ComponentContext) :
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {
    var roleInfo: RoleInfoData? = null
    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return roleState
    }
    private val roleState = MutableStateFlow(FlowItemState(RoleInfoState()))
    val roleInfoView = RoleInfoView(componentContext.context)
    override fun onStart() {
        super.onStart()
        val source = valueFlow
        val roleFlow = flow { source.collect { emit(it) } }
        // A value that is not a RoleInfoState throws here, and consecutive equal states are
        // skipped, so the view is not rebound for them.
        val roleStateFlow = roleFlow.map { it as RoleInfoState }.distinctUntilChanged()
        flow {
            roleStateFlow.collect {
                // Status 1 carries role info for the view; other states are passed on.
                if (it.roleInfoStatus == 1) {
                    roleInfo = it.roleInfo
                    roleInfoView.setRoleInfo(roleInfo)
                } else {
                    // launchIn collects these emissions but does nothing with them.
                    emit(it)
                }
            }
        }.launchIn(lifecycleScope)
        // Starts a second, separate collection of valueFlow in the same scope.
        roleFlow.launchIn(lifecycleScope)
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return null
    }

    override fun getView(): View {
        return roleInfoView
    }

    override fun intents(): Flow<ComponentIntent> {
        // Called with no flows, merge gives a flow that emits nothing, so reduce never gets an
        // intent.
        return merge()
    }
}
