/*
 * Drives the role album guide bubble from the scroll-up guide's state. start() subscribes the
 * guide component to the scroll-up guide's value flow through FlowLauncher. Each emitted value
 * maps either to null or to a copy of the guide's current state. The album component is read only
 * for its view visibility.
 */
package app.discovery.flow

import android.view.View
import app.flow.model.flowES
import app.guide.state.ScrollUpGuideState
import appcontext.AppContextHolder
import com.baidu.android.util.connect.NetWorkUtils
import picker.state.RoleAlbumGuideUiState
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.album.RoleAlbumComponent
import com.baidu.xiaoyan.home.discovery.item.album.guide.RoleAlbumGuideComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent

/**
 * 角色相簿引导气泡联动类
 * 监听角色相簿引导和上滑引导
 */
class RoleAlbumGuideFlow(
        private val roleAlbumGuideComponent: RoleAlbumGuideComponent,
        private val scrollUpGuideComponent: ScrollUpGuideComponent,
        private val roleAlbumComponent: RoleAlbumComponent
) : FlowComponent(roleAlbumGuideComponent, scrollUpGuideComponent) {

    fun start() {
        FlowLauncher.launch(roleAlbumGuideComponent, scrollUpGuideComponent.valueFlow).invoke {
            it as ScrollUpGuideState
            // Example: isShow false with isProactivelyCancel false still returns null.
            if (it.isShow || !it.isProactivelyCancel) {
                return@invoke null
            }

            // 上滑引导未展示且已被主动取消时,按连接状态和相簿可见性更新引导
            flowES<RoleAlbumGuideUiState>(roleAlbumGuideComponent.stateSource().value) {
                // Being offline, or having an INVISIBLE or GONE album view, sets isShow to false.
                copy(isShow = NetWorkUtils.isConnected(AppContextHolder.getAppContext()) && roleAlbumComponent.view.visibility == View.VISIBLE)
            }
        }
    }
}
