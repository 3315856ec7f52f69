package landingevent

import org.json.JSONArray

/** The page lists the elements of the conversation that can be selected. */
class ElementListEvent(val elements: JSONArray?)

/** Select the conversation element with this id. */
class SelectElementEvent(val elementId: String)

/** The user asked to give feedback on a message (the page's "showFeedback"): the message, its page and its stats. */
class FeedbackEvent(
    val webviewId: String?,
    val type: Int,
    val messageId: String?,
    val askType: String,
    val bubWordCount: String,
    val bubType: String,
    val characterId: String,
    val personalityId: String,
    val from: String,
    val feedbackData: String,
    val welcomeId: String,
) : java.io.Serializable

/** The album list opened the camera on the page with this id. */
class AlbumCameraEvent(val pageId: String?)

/** The album list picked a photo on the page with this id. */
class AlbumPhotoEvent(val pageId: String?)
