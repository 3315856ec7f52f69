/*
 * Checks that PermissionResultCallback turns a denied storage permission into one failed result
 * for the DownloadResultCallback it wraps.
 */
package com.baidu.searchbox.discovery.picture.utils

import android.os.Looper
import downloadapi.ImageDownloader.DownloadResultCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The picture download's storage permission answer, as the download's caller hears it. */
@RunWith(RobolectricTestRunner::class)
class PermissionResultCallbackTest {

    @Test
    fun aDeniedStoragePermissionReportsTheDownloadAsFailed() {
        val results = mutableListOf<Boolean>()
        val downloader = PictureDownloader(RuntimeEnvironment.getApplication())
        PermissionResultCallback(downloader, "https://img.example/a.png", DownloadResultCallback { results.add(it) })
            .onResult(false)
        // Runs the main-looper tasks due within the next 300 ms, so a report posted or delayed on
        // that looper reaches results before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Exactly one false: the download is reported as failed once and never as a success.
        assertEquals(listOf(false), results)
    }
}
