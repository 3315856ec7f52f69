package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

class BgmFlow(
    private val bgmComponent: BgmComponent,
    private val characterComponent: CharacterComponentGroup,
) : FlowComponent(bgmComponent, characterComponent) {

    fun execute() {
        // The handler ignores each item state and always returns null, so no state is produced.
        FlowLauncher.launch(bgmComponent,characterComponent.itemStateFlow())
        .invoke { _ -> null }
    }

}
