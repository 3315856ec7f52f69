/*
 * Five display kinds with no data of their own; callers switch on the constant itself.
 */
package com.baidu.xiaoyan.chat.landing.data

/**
 * How a character shows on the chat page: one photo, a KOL or user-made (UGC) figure, a live
 * online figure, or a video.
 */
enum class DigitalType {
    SINGLE_PHOTO,
    VIS_KOL,
    VIS_UGC,
    LIVE_VIS_ONLINE,
    VIDEO
}
