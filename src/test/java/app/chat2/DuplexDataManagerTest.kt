/*
 * Feeds a DuplexDataManager raw event strings and voice packets, and records what its listener
 * gets in three lists plus a counter of callback runs. The chat and voice helpers build the event
 * text and the voice JSON. Each test sends them in a chosen order, then checks the order, indices
 * and text of what came out. A voice packet that arrives early is held back until the packets that
 * must play before it have come, so the asserted lists show the reordering.
 */
package app.chat2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The duplex stream: chat chunks, their voice packets played in order, and the tail after the chain ends. */
@RunWith(RobolectricTestRunner::class)
class DuplexDataManagerTest {
    /**
     * Nullable because onMessage receives a nullable DuplexMessage.
     */
    private val messages = mutableListOf<DuplexMessage?>()
    private val voices = mutableListOf<SpeechChunk>()
    private val ttsModels = mutableListOf<DuplexTtsModel>()
    /**
     * Counts runs of the lambda passed with an event or packet; the tests expect a single run
     * across a whole stream.
     */
    private var identities = 0
    private val manager = DuplexDataManager().apply {
        listener = object : DuplexDataListener {
            override fun onMessage(event: DuplexMessage?) { messages.add(event) }
            override fun onVoice(voice: SpeechChunk) { voices.add(voice) }
            override fun onTts(tts: DuplexTtsModel) { ttsModels.add(tts) }
        }
    }

    /**
     * Builds "event:chat\ndata:{...}" with content c<index>, the given chunkIndex and finish flag.
     * The token becomes the chunk's source, and a voice packet must carry it as sn to belong to
     * this chunk.
     */
    private fun chat(index: Int, token: String, finish: Int = 0) = manager.handleRawEvent(
        "event:chat\ndata:{\"data\":{\"messageId\":\"m\",\"content\":\"c$index\",\"chunkIndex\":$index,\"finish\":$finish}}", token) { identities++ }

    /**
     * Each packet carries a one-byte audio payload, which tells real packets from the zero-length
     * ones the manager makes itself.
     */
    private fun voice(sn: String, idx: Int) = manager.processVoiceData("""{"idx":$idx,"sn":"$sn"}""", byteArrayOf(1)) { identities++ }

    @Test
    fun voicesPlayInChunkAndSequenceOrderWhateverOrderTheyArrive() {
        chat(0, "t0")
        chat(1, "t1", finish = 1)
        val chunk = messages[0]!!.payload as ChatMessage
        assertEquals("t0", chunk.source)
        assertTrue(chunk.extra.contains("\"event\":\"chat\""))
        // t1's only packet comes first but must wait until every packet of chunk t0 has played.
        voice("t1", -1)
        voice("t0", 2)
        assertTrue(voices.isEmpty())
        voice("t0", 1)
        // After idx 1 arrives, 1, 2 and -3 play in that order, and t1's -1 follows them.
        voice("t0", -3)
        assertEquals(listOf("t0" to 1, "t0" to 2, "t0" to -3, "t1" to -1), voices.map { it.sequenceNumber to it.index })
        assertEquals("c0", voices[0].text)
        // Six calls passed the lambda, yet it ran once.
        assertEquals(1, identities)
        // After the finishing chunk and all its voices have played, chunkIndex reads -1.
        assertEquals(-1, manager.chunkIndex)
    }

    @Test
    fun ttsNeedsItsChunkAndAMissingTailIsFilledOnceTheChainEnds() {
        // No chat chunk 0 is known yet, so this tts event is dropped and not kept for later.
        manager.handleRawEvent("event:tts\ndata:{\"data\":{\"chunkIndex\":0,\"chatChunkIndex\":0}}", "t0", null)
        assertTrue(ttsModels.isEmpty())
        chat(0, "t0")
        // The delivered model takes its chunk's text c0, not the "x" in the tts payload.
        manager.handleRawEvent("event:tts\ndata:{\"data\":{\"chunkIndex\":0,\"chatChunkIndex\":0,\"tts\":{\"text\":\"x\"}}}", "t0") { identities++ }
        assertEquals("c0", ttsModels.single().text)
        // Both chat(0) and this tts event passed the lambda, and it still ran only once.
        assertEquals(1, identities)
        // Input without a newline, or with data that will not parse, yields no message; the single
        // message is chunk 0.
        manager.handleRawEvent("no newline", "t0", null)
        manager.handleRawEvent("event:chat\ndata:{broken", "t0", null)
        assertEquals(1, messages.size)

        voice("t0", 1)
        // The sn given here does not match t0, yet the chain still ends for the stream in
        // progress.
        manager.markChainEnd("sn")
        voice("t0", 2)
        // The lost last voice of chunk 0, then the lost chunk 1 as an empty finished tail.
        assertEquals(listOf(1, 2, -3, -1), voices.map { it.index })
        // The two packets the manager makes up carry empty audio, unlike the one-byte real ones.
        assertEquals(listOf(1, 1, 0, 0), voices.map { it.audioData!!.size })
        assertTrue(voices.last().chat!!.isFinished())
    }

    @Test
    fun anAnswerEndingOnAnEmptyLastChunkLeavesTheNextAnswerToPlay() {
        chat(0, "t0")
        // Chunk 0's voice plays at once; chunk 1 then finishes with empty content and never gets a
        // voice of its own.
        voice("t0", -1)
        manager.handleRawEvent("event:chat\ndata:{\"data\":{\"messageId\":\"m\",\"content\":\"\",\"chunkIndex\":1,\"finish\":1}}", "t0", null)
        // The second entry is the one generated for the empty finished chunk, which closes the
        // answer.
        assertEquals(2, voices.size)

        // A new token starts the next answer; it plays at once only because the last one was
        // closed.
        chat(0, "u0")
        voice("u0", 1)
        assertEquals("u0" to 1, voices.last().sequenceNumber to voices.last().index)
    }

    @Test
    fun infoAndOtherEventsAreHandedOnWithTheirPayload() {
        // The info payload is parsed into a BotMessage whose nested answer id can be read.
        manager.handleRawEvent("event:info\ndata:{\"data\":{\"botId\":\"b\",\"characterId\":\"7\",\"messageInfos\":{\"answer\":{\"messageId\":\"a1\"}}}}", "t", null)
        // Here errno and errmsg sit at the top level, not under data.
        manager.handleRawEvent("event:error\ndata:{\"errno\":5,\"errmsg\":\"bad\"}", "t", null)
        val info = messages[0]!!
        assertTrue(info.isInfo())
        assertEquals("a1", (info.payload as BotMessage).messageInfos!!.answer!!.messageId)
        assertTrue(messages[1]!!.isError())
        assertEquals("bad", messages[1]!!.errmsg)
    }
}
