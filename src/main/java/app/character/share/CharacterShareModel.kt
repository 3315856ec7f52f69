/*
 * Holds a character's share material, plus a flag and server message for when sharing is refused.
 * Every field is mutable and nullable except the flag, and MiniProgram groups the mini-program
 * target data.
 */
package app.character.share

data class CharacterShareModel(
    var cover: String? = null,
    var sessionTitle: String? = null,
    var timelineTitle: String? = null,
    var link: String? = null,
    var linkText: String? = null,
    var miniProgram: MiniProgram? = null,
    var isSupportShare: Boolean = true,
    var errmsg: String? = null
) {
    data class MiniProgram(
        var webpageUrl: String? = null,
        var userName: String? = null,
        var path: String? = null,
        var cover: String? = null
    )
}
