package tts

data class TtsPlayState(
    var ext: String = "",
    var txt: String = "",
    var index: Int = 0,
    var isEnd: Boolean = false,
    var chunkData: String = ""
) {
    /**
     * Prints every field, including full txt and chunkData, as TTSPlayState.
     */
    override fun toString(): String =
        "TTSPlayState(ext=$ext, txt=$txt, index=$index, isEnd=$isEnd, chunkData=$chunkData)"
}
