/*
 * Recognises existing section headers: a model counts only if its type is section_layout and its
 * ChatItemSection title equals the adore or message string from the app context.
 */
package chat.section

import xi.ChatModel

import yw.AppContextHolder

fun ChatModel.isAdoreSection(): Boolean {
    return if (this.type == "section_layout" && (this.model as? ChatItemSection)?.title == AppContextHolder.get().getString(R.string.adore)) {
        true
    } else {
        false
    }
}

fun ChatModel.isMessageSection(): Boolean {
    return if (this.type == "section_layout" && (this.model as? ChatItemSection)?.title == AppContextHolder.get().getString(R.string.message)) {
        true
    } else {
        false
    }
}
