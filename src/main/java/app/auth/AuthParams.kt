package app.auth

/**
 * What one share of the share panel sends through the messenger service ([AuthService]): the kind of
 * content ([shareType]: 0 an image, 1 a web page, 2 text), the page's titles (to a friend, to the
 * moments), text, cover and link, the image, and for a web page the mini program that opens it in
 * the messenger ([target], used when [InfoValidator] passes it).
 */
class AuthParams(
    val shareType: Int,
    val title: String? = null,
    val timelineTitle: String? = null,
    val description: String? = null,
    val cover: String? = null,
    val link: String? = null,
    val linkText: String? = null,
    val imageUrl: String? = null,
    val target: AppIdentity? = null
)
