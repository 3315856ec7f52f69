/*
 * Names the four states the chat input area can be in.
 */
package com.baidu.xiaoyan.input

/**
 * What the chat input shows: the entry bar, the voice (audio) input, the keyboard input, or the
 * keyboard with the extra functions opened.
 */
enum class InputMode {
    MODE_ENTRY,
    MODE_AUDIO,
    MODE_NORMAL,
    MODE_SHOW_MORE
}
