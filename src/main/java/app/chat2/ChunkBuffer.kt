package app.chat2

import java.util.PriorityQueue
import kotlin.math.absoluteValue

class ChunkBuffer {
    companion object {
        private fun compareChunkIndex(a: ChatEvent.ChatMessage, b: ChatEvent.ChatMessage): Int {
            return a.chunkIndex - b.chunkIndex
        }

        private fun compareVoiceSeq(a: ChatEvent.VoiceData, b: ChatEvent.VoiceData): Int {
            // Sign of seq is ignored, so seq -3 and 3 sort as equal.
            return a.seq.absoluteValue - b.seq.absoluteValue
        }
    }

    private var sessionId = ""
    private var chunks = PriorityQueue(Comparator<ChatEvent.ChatMessage> { a, b -> compareChunkIndex(a, b) })
    private var voiceByChunk = LinkedHashMap<Int, PriorityQueue<ChatEvent.VoiceData>>()

    public fun addChunk(model: ChatEvent.ChatMessage) {
        // Chunks without a message id are dropped and never reset the buffer.
        if (model.messageId.isEmpty()) return
        // A chunk of another message drops everything buffered for the previous one
        if (model.messageId != sessionId) {
            reset()
            sessionId = model.messageId
        }
        chunks.offer(model)
    }

    /**
     * Voice is keyed only by chunk index, not by message id, so it stays until the next reset.
     */
    public fun addVoice(chunk: ChatEvent.ChatMessage, voiceData: ChatEvent.VoiceData) {
        // Negative chunk indexes are never stored, and findVoice returns null for them.
        if (chunk.chunkIndex < 0) return
        var queue = voiceByChunk[chunk.chunkIndex]
        if (queue == null) {
            queue = PriorityQueue(Comparator<ChatEvent.VoiceData> { a, b -> compareVoiceSeq(a, b) })
            voiceByChunk[chunk.chunkIndex] = queue
        }
        queue.offer(voiceData)
    }

    public fun reset() {
        sessionId = ""
        chunks.clear()
        voiceByChunk.clear()
    }

    public fun findVoice(chunk: ChatEvent.ChatMessage, index: Int): ChatEvent.VoiceData? {
        if (chunk.chunkIndex < 0) return null
        // Matches on absolute seq, so index 3 finds seq -3 too.
        return voiceByChunk[chunk.chunkIndex]?.firstOrNull { it.seq.absoluteValue == index }
    }

    public fun findChunk(index: Int): ChatEvent.ChatMessage? {
        if (index < 0) return null
        // PriorityQueue iteration is not in priority order, so this scans every chunk.
        return chunks.firstOrNull { it.chunkIndex == index }
    }

    public fun findChunkByToken(token: String): ChatEvent.ChatMessage? {
        if (token.isEmpty()) return null
        return chunks.firstOrNull { it.source == token }
    }
}
