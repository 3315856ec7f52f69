package chat.model

/** Record tying a note and topic to its like info, chat info, prompt and character. */
class ChatRecord(
    val nid: String,
    val topicId: String,
    val likeInfo: LikeInfo,
    val chatInfo: ChatInfo,
    val promptId: String,
    val characterId: String
)
