/*
 * Builds PelraLix models from config JSON and checks what they resolve to: the parsed config
 * levels, the DigitalType, the display mode string, the cmd and Java serialization. The device
 * blacklist is read from the cloud_config store by DeviceCompatChecker.evaluate, so a test that
 * lists the current Build.MODEL must evaluate again before checking. tearDown clears the key and
 * evaluates once more, so later tests see a device that is not listed.
 */
package app.chat4

import android.os.Build
import app.device.DeviceCompatChecker
import com.baidu.xiaoyan.chat.landing.data.DigitalType
import com.baidu.xiaoyan.chat.landing.data.FgGenerateStatus
import kvstore.KvStoreProvider
import landing.presenter.actions.LandingInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/** The character model the chat pages get: its display config and the figure type it resolves to. */
@RunWith(RobolectricTestRunner::class)
class PelraLixTest {
    /**
     * Parses the JSON with the model's own parseConfig and stores the result on a new model.
     */
    private fun character(config: String) = PelraLix().apply { this.config = parseConfig(JSONObject(config)) }

    /**
     * A vis/kol character with a lite figure, its md5, a background colour and a micro-motion
     * video map.
     */
    private val kol = """{"cmd":"vis/kol","cfgs":{"vis":{"kol":{"visName":"v","visPackageName":"p","backgroundColor":"#fff",
        "liteFigureUrl":"l","liteMd5":"m","microMotionVideo":{"a":"video"}}}}}"""

    @After
    fun tearDown() {
        // The key must be cleared before evaluate, or the checker would keep the blacklisted
        // state.
        KvStoreProvider.get("cloud_config").putString("robot", null)
        DeviceCompatChecker.instance.evaluate()
    }

    @Test
    fun parseConfigReadsEachLevelAndLeavesMissingOnesNull() {
        val config = PelraLix().parseConfig(JSONObject("""{"model":"m","cmd":"c","cfgs":{"ball":{"avatarUrl":"a"}}}"""))
        assertEquals("m", config.model)
        assertEquals("c", config.cmd)
        assertEquals("a", config.cfgs!!.ball!!.avatarUrl)
        assertNull(config.cfgs!!.vis)
        // A config without cfgs leaves the whole cfgs level null, not an empty object.
        assertNull(PelraLix().parseConfig(JSONObject("""{"model":"m"}""")).cfgs)
        assertEquals("video", character(kol).config!!.cfgs!!.vis!!.kol!!.microMotionVideo!!.getVideoA())
    }

    @Test
    fun aKolFigureShowsUnlessTheDeviceIsBlackListed() {
        val landing: LandingInfo = character(kol)
        val model = landing as PelraLix
        assertEquals(DigitalType.VIS_KOL, model.resolveDigitalType())
        assertEquals("vis_lite", model.getDisplayMode())
        assertEquals("1", landing.iconUrl)
        assertEquals("#fff", model.getBackgroundColor())
        // Puts the running device's own Build.MODEL on the Android blacklist.
        KvStoreProvider.get("cloud_config").putString("robot",
            JSONObject().put("phoneBlackList", JSONObject().put("androidBlackDeviceModel", org.json.JSONArray().put(Build.MODEL))).toString())
        DeviceCompatChecker.instance.evaluate()
        // Once blacklisted, the same model falls back to a single photo and head_image, while
        // resolveCmd still returns vis/kol.
        assertEquals(DigitalType.SINGLE_PHOTO, model.resolveDigitalType())
        assertEquals("head_image", model.getDisplayMode())
        assertEquals("vis/kol", model.resolveCmd())
    }

    @Test
    fun aUserFigureCountsOnlyOnceMadeAndUnknownCmdsFallBackToTheBall() {
        // visStatus 4 is the value the test expects to count as a made figure.
        val made = character("""{"cmd":"vis/ugc","cfgs":{"vis":{"ugc":{"figureUrl":"f","md5":"m","visStatus":4}}}}""")
        assertEquals(DigitalType.VIS_UGC, made.resolveDigitalType())
        assertEquals("vis", made.getDisplayMode())
        val failed = character("""{"cmd":"vis/ugc","cfgs":{"vis":{"ugc":{"figureUrl":"f","md5":"m","visStatus":5}}}}""")
        // visStatus 5 maps to FAILED, and a failed figure falls back to SINGLE_PHOTO.
        assertEquals(FgGenerateStatus.FAILED, failed.getUgcVisStatus())
        assertEquals(DigitalType.SINGLE_PHOTO, failed.resolveDigitalType())
        val byStatus = character("""{"cmd":"ball","cfgs":{"vis":{"ugc":{"liteFigureUrl":"l","liteMd5":"m","liteStatus":4}}}}""")
        // With useSourceIdDefault set, a ball cmd whose lite figure has liteStatus 4 resolves to
        // vis/ugc.
        byStatus.useSourceIdDefault = true
        assertEquals("vis/ugc", byStatus.resolveCmd())
        // A cmd the model does not know resolves to ball.
        assertEquals("ball", character("""{"cmd":"other"}""").resolveCmd())
        assertEquals("dynamic_video_image", character("""{"cmd":"dynamicVideo","cfgs":{"dynamicVideo":{"dynamicVideoType":1}}}""").getDisplayMode())
    }

    @Test
    fun anOnlineCharacterWithoutLiveShowsItsMadeUserFigure() {
        val online = character("""{"cmd":"visOnline","cfgs":{"vis":{"ugc":{"figureUrl":"f","md5":"m","visStatus":4}}}}""")
        assertEquals(DigitalType.VIS_UGC, online.resolveDigitalType())
    }

    @Test
    fun theModelTravelsAsAnIntentExtra() {
        val model = character(kol).apply { voiceConfigJson = """[{"speakerId":"1"}]""" }
        // Rewrites speakerId in the first entry of voiceConfigJson, from "1" to "2".
        model.setNameAndVoice("2", "v")
        assertEquals("2", org.json.JSONArray(model.voiceConfigJson).getJSONObject(0).getString("speakerId"))
        // writeObject throws NotSerializableException if any field in the object graph is not
        // serializable, so the test passes only if the whole model can be written.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(model)
    }
}
