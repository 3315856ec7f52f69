package share

/** A "create video" of the character was asked for; [source] is set when another page asked. */
class CreateVideoEvent(val source: String? = null)

/** How a share ended ([result], the share panel's answer). */
class ShareResultEvent(val result: String)
