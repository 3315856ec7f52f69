package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

class BgmFlow(
    val bgmComponent: BgmComponent,
    val characterComponent: CharacterComponentGroup,
) : FlowComponent(bgmComponent, characterComponent) {

    fun execute() {
        // StateMapper turns each item state into the bgm state it asks for.
        FlowLauncher.launch(bgmComponent,characterComponent.itemStateFlow())
        .invoke(StateMapper(this))
    }

}
