package app.discovery.flow

import android.view.View
import app.component.ComponentRegistry
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import app.network.ConnectionMonitor
import com.baidu.xiaoyan.home.discovery.item.album.RoleAlbumComponent
import com.baidu.xiaoyan.home.discovery.item.album.guide.RoleAlbumGuideComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent

/**
 * 角色相簿引导气泡联动类
 * 监听角色相簿引导和上滑引导
 */
class RoleAlbumGuideFlow(
        private val roleIntimacyGuideComponent: RoleAlbumGuideComponent,
        private val scrollUpGuideComponent: ScrollUpGuideComponent,
        private val roleAlbumComponent: RoleAlbumComponent
) : FlowComponent(roleIntimacyGuideComponent, scrollUpGuideComponent) {

    fun start() {
        FlowLauncher.launch(roleIntimacyGuideComponent, scrollUpGuideComponent.watch()) {
            // Any update stops here while the scroll-up guide is visible, or if it was hidden
            // without being cancelled on purpose.
            if (it.visible || !it.initiativeCancel) {
                return@launch null
            }

            // 上滑引导未展示且已被主动取消时,按连接状态和相簿可见性更新引导
            ComponentRegistry.get(roleIntimacyGuideComponent).value.flowES {
                // Connection and album visibility are read when this update runs. The guide shows
                // only when online and the album view is VISIBLE; both INVISIBLE and GONE hide it.
                copy(visible = ConnectionMonitor.instance().isConnected && roleAlbumComponent.view.visibility == View.VISIBLE)
            }
        }
    }
}
