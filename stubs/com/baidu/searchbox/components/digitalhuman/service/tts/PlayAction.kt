/*
 * Stand-in for the digital-human component's play actions (com.baidu.searchbox.components): where a
 * piece of speech stands in its answer.
 */
package com.baidu.searchbox.components.digitalhuman.service.tts

enum class PlayAction {
    /** The first piece of a longer answer. */
    START,
    /** A piece in the middle. */
    ADD,
    /** The last piece. */
    END,
    /** A whole answer in one piece, more answers follow. */
    SINGLE,
    /** A whole answer in one piece, the last one. */
    SINGLE_END,
    /** A piece whose place in the answer is not known. */
    UNKNOWN
}
