/*
 * Declares a source-only annotation whose companion decides which media type strings are accepted.
 */
package app.character

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class MediaTypeRegistry {
    /**
     * The match is exact and case-sensitive, so "Video" is rejected.
     */
    companion object {
        // 支持的媒体类型：image、video
        fun isSupportedType(type: String): Boolean = setOf("image", "video").contains(type)
    }
}
