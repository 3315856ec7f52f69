/*
 * Event posted by PhotoEditCallback, pairing an edited photo with its page id.
 */
package photoedit.scheme

import com.baidu.newapp.PhotoData

data class QuestionEditEvent(
    val pageId: String,
    val photoData: PhotoData
)
