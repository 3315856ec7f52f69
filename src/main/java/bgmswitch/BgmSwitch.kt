package bgmswitch

import config.ConfigStore

/**
 * Whether the chat page's background music is offered at all (remote ("chatConf", "landingBgm") =
 * "1"); while it is on, the page's menu leaves out the music and background items.
 */
object BgmSwitch {
    @JvmStatic
    fun isOn(): Boolean = ConfigStore.getValue("chatConf", "landingBgm") == "1"
}
