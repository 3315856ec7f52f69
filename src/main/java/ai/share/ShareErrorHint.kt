package ai.share

/** Why a chat share link could not be made: the server's errno (null when none came) and its message. */
class ShareErrorHint(val code: Int?, val msg: String?)
