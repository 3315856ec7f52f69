/*
 * Plain holder of four string ids, each starting empty, so a reader cannot tell an unset id from
 * one set to "".
 */
package commentmodel

/**
 * The detail page's comment parameters: the comment topic of the content shown and what the content
 * is about (its id, character and prompt). The comment list and the stay statistics read them.
 */
class CommentParams {
    var topicId: String = ""
    var contentId: String = ""
    var characterId: String = ""
    var promptId: String = ""
}
