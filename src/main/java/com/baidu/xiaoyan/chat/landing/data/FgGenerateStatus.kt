/*
 * Three plain states, one in progress and two final, with no data attached.
 */
package com.baidu.xiaoyan.chat.landing.data

/**
 * Where the making of a user's character figure stands.
 */
enum class FgGenerateStatus {
    GENERATING,
    SUCCESS,
    FAILED
}
