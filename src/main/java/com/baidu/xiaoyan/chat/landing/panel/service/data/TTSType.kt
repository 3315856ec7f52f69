/*
 * Each constant carries a lowercase type string; for example, BDTTS.type is "bdtts".
 */
package com.baidu.xiaoyan.chat.landing.panel.service.data

/**
 * Which voice answered: the character's own voice (NEWAPP) or the speech service's synthesis (BDTTS).
 */
enum class TTSType(val type: String) {
    NEWAPP("newapp"),
    BDTTS("bdtts")
}
