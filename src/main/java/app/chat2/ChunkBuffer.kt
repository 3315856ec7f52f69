/*
 * Buffers the streamed chunks of one message at a time, plus speech pieces grouped by chunk index.
 * addChunk switches to a new message by clearing everything when messageId changes. addVoice never
 * checks the message, so voice data stays until the next reset. Lookups scan the heap-backed
 * queues linearly with firstOrNull rather than polling them in order.
 */
package app.chat2

import java.util.PriorityQueue
import kotlin.math.absoluteValue

class ChunkBuffer {
    companion object {
        private fun compareChunkIndex(a: ChatMessage, b: ChatMessage): Int {
            // Subtraction comparator gives ascending chunkIndex, e.g. 2 against 5 yields -3, so 2
            // sorts first.
            return a.chunkIndex - b.chunkIndex
        }

        private fun compareVoiceSeq(a: SpeechChunk, b: SpeechChunk): Int {
            // Compares absolute values, so speech indices -3 and 3 rank as equal.
            return a.index.absoluteValue - b.index.absoluteValue
        }
    }

    private var sessionId = ""
    private var chunks = PriorityQueue(Comparator<ChatMessage> { a, b -> compareChunkIndex(a, b) })
    private var voiceByChunk = LinkedHashMap<Int, PriorityQueue<SpeechChunk>>()

    public fun addChunk(model: ChatMessage) {
        // A chunk with an empty messageId is ignored and does not reset the buffer.
        if (model.messageId.isEmpty()) return
        // A chunk of another message drops everything buffered for the previous one
        if (model.messageId != sessionId) {
            reset()
            sessionId = model.messageId
        }
        chunks.offer(model)
    }

    public fun addVoice(chunk: ChatMessage, voiceData: SpeechChunk) {
        if (chunk.chunkIndex < 0) return
        var queue = voiceByChunk[chunk.chunkIndex]
        if (queue == null) {
            queue = PriorityQueue(Comparator<SpeechChunk> { a, b -> compareVoiceSeq(a, b) })
            voiceByChunk[chunk.chunkIndex] = queue
        }
        queue.offer(voiceData)
    }

    public fun reset() {
        sessionId = ""
        chunks.clear()
        voiceByChunk.clear()
    }

    public fun findVoice(chunk: ChatMessage, index: Int): SpeechChunk? {
        if (chunk.chunkIndex < 0) return null
        // Matches on absolute index, so a stored index of -2 is found when asked for 2; a negative
        // argument never matches.
        return voiceByChunk[chunk.chunkIndex]?.firstOrNull { it.index.absoluteValue == index }
    }

    public fun findChunk(index: Int): ChatMessage? {
        if (index < 0) return null
        return chunks.firstOrNull { it.chunkIndex == index }
    }

    public fun findChunkByToken(token: String): ChatMessage? {
        if (token.isEmpty()) return null
        return chunks.firstOrNull { it.source == token }
    }
}
