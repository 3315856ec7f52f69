package app.chat4

import java.io.Serializable

/**
 * The two made figures: the KOL figure and the user-made (UGC) one.
 */
data class VisConfig(
    val kol: Kol?,
    val ugc: ContentDetail?
) : Serializable
