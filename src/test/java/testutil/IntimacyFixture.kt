/*
 * pushLevels writes a two-level JSON list into the cloud_config store under the intimacy key,
 * pointing level 3's effect at a local zip by its file URI and MD5. It then clears
 * IntimacyLevelConfig's static initilized flag so that the next read parses the pushed list.
 */
package testutil

import app.intimacy2.IntimacyLevelConfig
import digest.Md5Utils
import kvstore.KvStoreProvider
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The intimacy levels as the server pushes them (cloud config "intimacy"): level 3 has a level-up
 * effect, a zip holding one .pag file, served from a local file. The app reads the levels once per
 * process: pushing them also forgets what an earlier test's screens read, as a new process would.
 */
object IntimacyFixture {
    /**
     * Lazy, so the zip is written once per process into the temp folder and reused by every later
     * push.
     */
    val effectZip: File by lazy {
        val dir = File(System.getProperty("java.io.tmpdir"), "intimacy-fixture").apply { mkdirs() }
        File(dir, "levelup3.zip").apply { writeZip(this, "levelup.pag") }
    }

    fun pushLevels() {
        val url = effectZip.toURI().toString()
        // The MD5 is taken from the file on disk, so it matches the bytes writeZip produced.
        val md5 = Md5Utils.md5(effectZip.path)
        KvStoreProvider.get("cloud_config").putString("intimacy", """[
            {"level":"1","title":"Lv.1","chatIcon":"c1","chatColor":"#111111","discoverIcon":"d1","landingIcon":"l1"},
            {"level":"3","title":"Lv.3","chatIcon":"c3","chatColor":"#333333","discoverIcon":"d3","landingIcon":"l3",
             "updateEffect":{"url":"$url","md5":"$md5","version":"2"}}]""")
        forgetLevels()
    }

    /** Forgets the levels the app read, so that it reads the pushed ones afresh, as a new process would. */
    fun forgetLevels() {
        // The field is static, so setBoolean takes null as its receiver; a field of another name
        // would throw NoSuchFieldException.
        IntimacyLevelConfig::class.java.getDeclaredField("initilized").run {
            isAccessible = true
            setBoolean(null, false)
        }
    }

    /** A zip with one entry, byte for byte the same on every run. */
    fun writeZip(file: File, entryName: String) {
        ZipOutputStream(file.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry(entryName).apply { time = 0L })
            zip.write("PAG".toByteArray())
            zip.closeEntry()
        }
    }
}
