/*
 * Drives the voice session's figure download and CalsaDexManager directly on Robolectric. A
 * character from the app server's feed gives the figure url and md5, and either a panel session or
 * a direct loadResource call starts the download. Each test then turns the main looper and checks
 * the unzip folder, the download folder, the cache record and the reported errors. The cloud
 * config's phone black list is shared state: blackList writes it and tearDown clears it after
 * every test. Downloads from earlier tests stay on disk, so each test clears listeners and unzip
 * folders itself where it needs a fresh start.
 */
package app.chat.landing

import android.app.Activity
import android.os.Build
import android.os.Looper
import app.asr.ErrorData
import app.asr.ReportCodes
import app.bos.res.CalsaDexManager
import app.bos.res.DownloadStats
import app.bos.res.UnzipCompatGate
import app.character2.CharacterModel
import app.character2.CharacterParser
import app.duplex.ResourceDownloader
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType
import com.google.gson.JsonObject
import config.ShareEvent
import kvstore.KvStoreProvider
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pelralix.VoicePanel
import server.AppServer
import testutil.turnMainLooperUntil
import voice.ErrorReporter
import java.io.File

/** The voice session's figure download (voice-duplex-7) over the resource manager (resources-config-1, -2). */
@RunWith(RobolectricTestRunner::class)
class FigureDownloadTest {

    /** A character of the server's feed, as the app reads it. */
    private fun character(id: String): CharacterModel {
        // Asks the server's feed for one page of 20 items. first throws when the id is not on that
        // page, and the parse result is forced non-null, so an unparsable item also fails the test
        // here.
        val page = AppServer.get().endpoint("/api/xiaoyan/feed/box").serve(JsonObject().apply { addProperty("pageSize", 20) })
        val item = page.getAsJsonArray("list").map { it.asJsonObject }.first { it.get("id").asString == id }
        return CharacterParser().parse(item.getAsJsonObject("data").toString())!!
    }

    /** The panel's session for [character] on a page; the errors it reports are kept in [errors]. */
    private fun startSession(character: CharacterModel, panel: ChatLandingPanelViewModel, errors: MutableList<ErrorData>): VoicePanel {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val session = panel.createSession(page, character)
        page.setContentView(session.getContentView())
        // The panel's own listener is wrapped: every ErrorReporter call is delegated to it, and
        // report records the error before passing it on, so the panel still reacts to the errors
        // the test counts.
        val own = VoiceListenerFactory(panel)()
        session.setListener(object : ErrorReporter by own {
            override fun report(errorData: ErrorData) {
                errors.add(errorData)
                own.report(errorData)
            }
        })
        return session
    }

    private fun blackList(model: JSONObject?) {
        // A null model stores null under the robot key, which removes the black list; any other
        // model is nested under phoneBlackList. ShareEvent is posted after the write, and the gate
        // test reads UnzipCompatGate right after this call.
        KvStoreProvider.get("cloud_config").putString("robot", model?.let { JSONObject().put("phoneBlackList", it).toString() })
        BdEventBus.getDefault().post(ShareEvent())
    }

    /**
     * Clears the black list so that a device-model or OS-version entry set in one test cannot
     * disable downloads in the next.
     */
    @After
    fun tearDown() = blackList(null)

    @Test
    fun thePanelDownloadsTheFigureAndThenItsLicenceIsRefused() {
        val character = character("1001")
        val url = character.visFigure!!.figureUrl
        // not yet on the device: chats opened by earlier tests fetched it (one may not have heard its download end)
        CalsaDexManager.notifyListenersError(url, null, null)
        File(CalsaDexManager.getUnzipDir("figure_1001.zip")).deleteRecursively()
        val panel = ChatLandingPanelViewModel()
        val errors = mutableListOf<ErrorData>()
        val session = startSession(character, panel, errors)
        // the session's start hands the figure's package to the download at once
        assertTrue(CalsaDexManager.isDownloading(url))

        // Waits for the panel's page config to turn disabled; by then the download and unzip
        // checked below have finished.
        turnMainLooperUntil { panel.pageConfigState.value.isDisabled }
        // the figure's package and the bundled public resources landed in its folder, the figure renamed to its type
        val dir = CalsaDexManager.getUnzipDir("figure_1001.zip")
        assertTrue(File(dir, "virtual_human/data/render_model/35/model.json").isFile)
        assertTrue(File(dir, "virtual_human/data/common/config.json").isFile)
        // Once unpacked, the downloaded zip is removed, and the url then counts as a valid local
        // resource.
        assertFalse(File(CalsaDexManager.getDownloadDir(), "figure_1001.zip").exists())
        assertTrue(CalsaDexManager.isLocalResValid(url))
        // then the figure's player asked for its licence, which was refused: a fatal licence error ends the session
        assertEquals(ErrorType.LICENSE, errors.single().type)
        assertEquals(ReportCodes.code0101, errors.single().code)
        assertEquals(3, panel.answerState.value.code)
        // The session's stop comes after the error is reported, so the test waits for it rather
        // than asserting it at once.
        turnMainLooperUntil { session.getStatus() == DigitalHumanStatus.STOP }
    }

    @Test
    fun theUnzipGateKeepsABlackListedOrTooOldDeviceFromDownloading() {
        // The gate starts open, which relies on tearDown having cleared any earlier black list.
        assertFalse(UnzipCompatGate.isUnzipDisabled)
        blackList(JSONObject().put("androidBlackDeviceModel", JSONArray().put(Build.MODEL)))
        assertTrue(UnzipCompatGate.isUnzipDisabled)
        val panel = ChatLandingPanelViewModel()
        val errors = mutableListOf<ErrorData>()
        val character = character("1002")
        val session = startSession(character, panel, errors)
        // Idles once instead of waiting on a condition, because nothing should happen: no download
        // starts, the session stays in RESOURCE_LOADING and no error is reported.
        shadowOf(Looper.getMainLooper()).idle()
        // nothing is fetched: the figure never loads, so no licence is asked
        assertFalse(CalsaDexManager.isDownloading(character.visFigure!!.figureUrl))
        assertFalse(File(CalsaDexManager.getUnzipDir("figure_1002.zip")).exists())
        assertEquals(DigitalHumanStatus.RESOURCE_LOADING, session.getStatus())
        assertTrue(errors.isEmpty())

        // The OS version rule acts as a minimum. A minimum of 99 is above the device's release and
        // disables unzipping, while a minimum equal to Build.VERSION.RELEASE lets it through.
        blackList(JSONObject().put("androidBeginOSVersion", "99"))
        assertTrue(UnzipCompatGate.isUnzipDisabled)
        blackList(JSONObject().put("androidBeginOSVersion", Build.VERSION.RELEASE))
        assertFalse(UnzipCompatGate.isUnzipDisabled)
    }

    @Test
    fun aPackageWithAnotherMd5IsDeletedAndAMissingPublicPackageFails() {
        val figure = character("1003").visFigure!!
        val publicZip = ResourceDownloader(figure.md5, figure.figureUrl).getZipPath()
        val results = mutableListOf<Pair<String?, Int?>>()
        val callback: (String?, Boolean, DownloadStats, Int?, String?) -> Unit = { path, _, _, code, _ -> results.add(path to code) }

        // A 32-character md5 that is not the figure's makes the download fail with a null path and
        // code -1006, and the fetched zip is deleted rather than kept.
        CalsaDexManager.loadResource(figure.figureUrl, "0".repeat(32), publicZip, "", "", false, null, callback)
        turnMainLooperUntil { results.isNotEmpty() }
        assertEquals(null to -1006, results.single())
        assertFalse(File(CalsaDexManager.getDownloadDir(), "figure_1003.zip").exists())
        assertFalse(CalsaDexManager.isLocalResValid(figure.figureUrl))

        results.clear()
        // The right md5 with a public package path that does not exist fails with code -1000.
        CalsaDexManager.loadResource(figure.figureUrl, figure.md5, publicZip + ".gone", "", "", false, null, callback)
        turnMainLooperUntil { results.isNotEmpty() }
        assertEquals(null to -1000, results.single())

        // with the right md5 it lands; a later request is answered from disk at once and counted in the cache's record
        results.clear()
        CalsaDexManager.loadResource(figure.figureUrl, figure.md5, publicZip, "m1", "", false, null, callback)
        turnMainLooperUntil { results.isNotEmpty() }
        // This call is made only after the first one has answered, so the folder is already
        // unpacked. Both answers carry the unzip folder and a null code, and useCount in the zip's
        // file-name record becomes 2.
        CalsaDexManager.loadResource(figure.figureUrl, figure.md5, publicZip, "m1", "", false, null, callback)
        turnMainLooperUntil { results.size == 2 }
        val dir = CalsaDexManager.getUnzipDir("figure_1003.zip")
        assertEquals(listOf(dir to null, dir to null), results)
        val record = CalsaDexManager.fileStore.getString(CalsaDexManager.getFileNameKey("figure_1003.zip"))
        assertNotNull(record)
        assertEquals(2, JSONObject(record!!).getInt("useCount"))
    }

    @Test
    fun aPackageThatLandsIsReportedAsASuccess() {
        val figure = character("1004").visFigure!!
        // Same clean start as the first test, so the load really downloads and its callback
        // reports success as true.
        CalsaDexManager.notifyListenersError(figure.figureUrl, null, null)
        File(CalsaDexManager.getUnzipDir("figure_1004.zip")).deleteRecursively()
        val publicZip = ResourceDownloader(figure.md5, figure.figureUrl).getZipPath()
        val results = mutableListOf<Boolean>()

        CalsaDexManager.loadResource(figure.figureUrl, figure.md5, publicZip, "", "", false, null) { _, success, _, _, _ -> results.add(success) }
        turnMainLooperUntil { results.isNotEmpty() }
        assertEquals(listOf(true), results)
    }

    @Test
    fun aNewDownloadKeepsTheFileOfAnotherStillRunning() {
        val figure = character("1004").visFigure!!
        File(CalsaDexManager.getUnzipDir("figure_1004.zip")).deleteRecursively()
        val other = "https://other.test/other.zip"
        // A listener on another url makes that download count as running, and its half-written
        // .part file sits in the shared download folder.
        CalsaDexManager.addDownloadListener(other) { _, _, _, _, _ -> }
        val partial = File(CalsaDexManager.getDownloadDir(), "other.zip.part").apply { parentFile!!.mkdirs(); writeText("half") }
        val results = mutableListOf<Boolean>()
        val publicZip = ResourceDownloader(figure.md5, figure.figureUrl).getZipPath()

        CalsaDexManager.loadResource(figure.figureUrl, figure.md5, publicZip, "", "", false, null) { _, success, _, _, _ -> results.add(success) }
        turnMainLooperUntil { results.isNotEmpty() }
        // Once the load has answered, the other url's listeners are ended with the same call the
        // first test uses; the partial file must still be there.
        CalsaDexManager.notifyListenersError(other, null, null)
        assertEquals(listOf(true), results)
        assertTrue(partial.exists())
    }
}
