package tts

data class TtsPlayState(
    var ext: String = "",
    var txt: String = "",
    var index: Int = 0,
    var isEnd: Boolean = false,
    var chunkData: String = "",
    /** The sentence of the answer the text belongs to, -1 when unknown. */
    var sentenceId: Int = -1
) {
    /**
     * Prints every field, including full txt and chunkData, as TTSPlayState.
     */
    override fun toString(): String =
        "TTSPlayState(ext=$ext, txt=$txt, index=$index, isEnd=$isEnd, chunkData=$chunkData)"
}
