/*
 * Serializable value holder for a dynamic video's figure URL, MD5, package name, images and type.
 */
package app.chat4

import java.io.Serializable

data class DynamicVideo(

    /**
     * 形象url
     */
    val figureUrl: String,

    val md5: String,
    val dynamicVideoPackageName: String,
    val avatarUrl: String,
    val videoBackgroundImage: String,
    val dynamicVideoType: Int
) : Serializable {
}
