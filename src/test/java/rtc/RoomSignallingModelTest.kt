/*
 * Checks BrtcModel, which turns a RoomConfig into the room's join signalling. It covers the join
 * URL and its encoded query parameters, a room lookup against the local RtcRoomServer, and
 * canJoinRoom's check of room state, role and the session's SDP descriptions. It also covers the
 * join transaction's JSON payload and a repeating keep-alive timer. The session SDP here is a flat
 * JSON object of audio, video and data fields, which buildJoinTransaction reads back into stream
 * descriptions.
 */
package rtc

import com.baidu.rtc.model.BrtcModel
import com.baidu.rtc.model.room.RoomConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.RtcRoomServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** The room's join signalling model (rtc-model-1) and the stream models it sends (rtc-model-9). */
@RunWith(RobolectricTestRunner::class)
class RoomSignallingModelTest {
    /**
     * The room name holds a space, a slash and a non-ASCII letter, so the URL tests cover how each
     * one is encoded.
     */
    private fun config() = RoomConfig().apply {
        appId = "app1"
        roomName = "room one/ä"
        userId = 42
        token = "tk"
        displayName = "Ann"
        roomState = 1
        role = 1
    }

    /**
     * Used as both the local and the remote description. Audio carries ICE and DTLS fields, video
     * only mid, ssrc and pt, and data only mid and pt.
     */
    private val localSdp = JSONObject()
        .put("audio_mid", "0").put("audio_ssrc", 111).put("audio_pt", 111).put("audio_iceUfrag", "uf").put("audio_icePwd", "pw")
        .put("audio_hash", "AA:BB").put("audio_algo", "sha-256").put("audio_dtlsRole", "actpass")
        .put("video_mid", "1").put("video_ssrc", 222).put("video_pt", 96)
        .put("data_mid", "2").put("data_pt", 127)
        .toString()

    @Test
    fun joinUrlCarriesTheRoomAndItsFlags() {
        val model = BrtcModel(config().apply { enableMultistream = true })
        // Form encoding turns "room one/ä" into "room+one%2F%C3%A4": the space becomes +, the
        // slash %2F, and ä its two UTF-8 bytes C3 A4. enableMultistream adds
        // enable_multistream=true, and a true second argument adds compulsive=true.
        assertEquals(
            "wss://s/x?appid=app1&roomname=room+one%2F%C3%A4&uid=42&token=tk&enable_multistream=true&compulsive=true",
            model.buildJoinUrl("wss://s/x", true)
        )
        // With kcpConv set, enablePruneSignal on and false as the second argument, the URL ends
        // with enablePruneSignal=true and shortlived=true instead.
        val shortLived = BrtcModel(config().apply { kcpConv = 7; enablePruneSignal = true })
        assertEquals(
            "wss://s/x?appid=app1&roomname=room+one%2F%C3%A4&uid=42&token=tk&enablePruneSignal=true&shortlived=true",
            shortLived.buildJoinUrl("wss://s/x", false)
        )
    }

    @Test
    fun joinUrlCarriesATokenWithReservedCharactersIntact() {
        // Each reserved character in the token is percent-encoded (+ as %2B, / as %2F, = as %3D, &
        // as %26), so the token stays one query value.
        val model = BrtcModel(config().apply { token = "a+b/c=&d" })
        assertEquals(
            "wss://s/x?appid=app1&roomname=room+one%2F%C3%A4&uid=42&token=a%2Bb%2Fc%3D%26d",
            model.buildJoinUrl("wss://s/x", false)
        )
    }

    @Test
    fun roomLookupNamesTheMediaServerAndKeepsTheRoomId() {
        val url = RtcRoomServer.get().url()
        // The room id follows the room name, not the third argument: two lookups of one room
        // agree, while another room gets a different id.
        val first = BrtcModel.fetchRoomInfo("app1", "lookup-room", "1", url)
        assertEquals("ws://127.0.0.1:8188/janus", first.mediaServerURL)
        assertEquals(first.roomID, BrtcModel.fetchRoomInfo("app1", "lookup-room", "2", url).roomID)
        assertFalse(first.roomID == BrtcModel.fetchRoomInfo("app1", "other-room", "1", url).roomID)
        // a refused lookup leaves the answer empty
        val refused = BrtcModel.fetchRoomInfo("app1", "", "1", url)
        assertNull(refused.mediaServerURL)
        assertNull(refused.roomID)
    }

    @Test
    fun joinNeedsTheRoomStateAndTheRolesDescriptions() {
        val cfg = config()
        val model = BrtcModel(cfg)
        model.sessionState.localSdp = localSdp
        assertFalse(model.canJoinRoom()) // role 1 needs the remote description too
        model.sessionState.remoteSdp = localSdp
        assertTrue(model.canJoinRoom())
        // Room state 2 blocks the join even though both descriptions are set.
        cfg.roomState = 2
        assertFalse(model.canJoinRoom())
        cfg.roomState = 3
        cfg.isSwitchingRole = true
        // With the role switching, state 3 and a reset session, no join is allowed. The remote
        // description is set again afterwards, before the next join is expected to pass.
        model.resetSession()
        assertFalse(model.canJoinRoom())
        cfg.roomState = 1
        cfg.isSwitchingRole = false
        // Role 2 passes too once the room state is 1 and a remote description is present.
        cfg.role = 2
        model.sessionState.remoteSdp = localSdp
        assertTrue(model.canJoinRoom())
    }

    @Test
    fun joinRequestDescribesPublisherAndSubscriberStreams() {
        val model = BrtcModel(config().apply { subscribeMode = 2; streamCount = 2; mediaServerIp = "10.0.0.9" })
        model.sessionState.localSdp = localSdp
        model.sessionState.remoteSdp = localSdp
        val transaction = model.buildJoinTransaction()
        val msg = transaction.payload
        assertEquals("brtc_v4", msg.getString("version"))
        assertEquals("brtc_join", msg.getString("brtc"))
        assertEquals(transaction.transactionId, msg.getString("transaction"))
        val body = msg.getJSONObject("body")
        // The body's token is "no_token" even though the config holds "tk", and subscribeMode 2 is
        // written as "manual".
        assertEquals("no_token", body.getString("token"))
        assertEquals("10.0.0.9", body.getJSONObject("sessionConfig").getString("mediaserverip"))
        assertEquals("manual", body.getJSONObject("roomConfig").getString("subscribeMode"))

        val participants = body.getJSONArray("participants")
        val publisher = participants.getJSONObject(0)
        assertEquals("publisher", publisher.getString("ptype"))
        assertEquals("dtls", publisher.getString("encryptMode"))
        val pubInfo = publisher.getJSONObject("sdpInfo")
        // The publisher's sdpInfo copies the ICE credentials and DTLS fingerprint from the audio_
        // fields of the local description.
        assertEquals("uf", pubInfo.getString("clientIceUfrag"))
        assertEquals("AA:BB", pubInfo.getString("clientDtlsFingerprint"))
        val pubStreams = pubInfo.getJSONArray("streams")
        val audio = pubStreams.getJSONObject(0)
        assertEquals("audio", audio.getString("type"))
        assertEquals("opus", audio.getString("codec"))
        // Both pt and ssrc come from the 111 values in the local description, and ssrc is read as
        // a long.
        assertEquals(111, audio.getInt("pt"))
        assertEquals(111L, audio.getLong("ssrc"))
        val data = pubStreams.getJSONObject(2)
        // The data stream, third in the list, carries only mid, mindex and type.
        assertEquals(setOf("mid", "mindex", "type"), data.keys().asSequence().toSet())

        // the subscriber asks for streamCount audio and video streams, renumbered, with fresh ssrcs
        val subscriber = participants.getJSONObject(1)
        assertEquals("subscriber", subscriber.getString("ptype"))
        val subStreams = subscriber.getJSONObject("sdpInfo").getJSONArray("streams")
        // With streamCount 2 the list holds five streams, and each mid equals its position.
        assertEquals(5, subStreams.length())
        for (i in 0 until subStreams.length()) {
            assertEquals(i.toString(), subStreams.getJSONObject(i).getString("mid"))
        }
        // The first subscriber ssrc is at least 1 000 000 000, so it differs from the local 111.
        assertTrue(subStreams.getJSONObject(0).getLong("ssrc") >= 1_000_000_000L)
        assertEquals(100, transaction.message.what)
    }

    @Test
    fun keepAliveTimerRunsUntilStopped() {
        val model = BrtcModel(config())
        val ticks = AtomicInteger()
        val twice = CountDownLatch(2)
        // Waits for two ticks, then stops the timer. The 50 ms sleep lets a tick already under way
        // finish before the count is read, and the 250 ms after it must add no ticks.
        model.startKeepTimer({ ticks.incrementAndGet(); twice.countDown() }, 60)
        assertTrue(twice.await(2, TimeUnit.SECONDS))
        model.stopKeepTimer()
        Thread.sleep(50)
        val stoppedAt = ticks.get()
        Thread.sleep(250)
        assertEquals(stoppedAt, ticks.get())
    }
}
