/*
 * Toggles the collect button when the login status changes. Status 2 hides the button and logs the
 * shown character name. Status 1 shows it only when role info is stored and not yet collected, and
 * any other status does nothing.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import app.duplex.log.LogFacade
import model.LoginStatusChangeData
import roleinfo.listeners.RoleInfoItem

class PageStatusLambda(private val component: RoleInfoComponent) : Function1<LoginStatusChangeData, Unit> {
    override operator fun invoke(event: LoginStatusChangeData) {
        if(event.status == 2){
            LogFacade.getLogger().logDebug("RoleInfoComponent", "发现页面登录变化 change status = ${event.status}, characterName = ${(component.value as RoleInfoItem).roleInfo?.characterName}")
            component.roleInfoView.setCollectBtnVisible(false)
        } else if(event.status == 1){
            // When no role info is stored, or the role is already collected, the button is left
            // unchanged.
            val roleData = component.roleInfo ?: return
            if (roleData.isCollected) return
            component.roleInfoView.setCollectBtnVisible(true)
        }
    }
}
