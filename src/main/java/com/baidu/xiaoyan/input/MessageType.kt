/*
 * Integer codes for the kinds of sent message: text 0, image 1, audio 2.
 */
package com.baidu.xiaoyan.input

/** The kind of a message the user sends. */
object MessageType {
    const val TYPE_TEXT = 0
    const val TYPE_IMG = 1
    const val TYPE_AUDIO = 2
}
