/*
 * Two plain constants with no data; only their identity matters.
 */
package com.baidu.xiaoyan.chat.landing.panel.service.data

/** Whether the character speaks through a rendered digital figure or as a picture (VIS). */
enum class CharacterType {
    DIGITAL,
    VIS,
}
