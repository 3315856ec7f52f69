/*
 * Hosts an album fragment in single-pick mode and returns the first picked picture, from either
 * its select callback or its confirm callback. The picture is turned into a local file address and
 * sent back with result code 1 before the page finishes. Cancel only finishes, leaving the default
 * result.
 */
package com.baidu.newapp.publisher.selectimage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import album.fragment.AlbumFragment
import album.model.AlbumConfig
import bridge.FileUrlConverter
import com.baidu.newapp.appframework.BaseActivity
import com.wantalk.xiaoyan.R
import util.ImageValidator

/**
 * The publisher page's cover picker (request 1): the album with one pick; the picked picture goes
 * back to the page as result 1 with its file's address in "data" (an album picture, so "is_model" false).
 */
class SelectImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_image)
        // After recreation the fragment manager has restored the album; it gets its callbacks again.
        val fragment = (supportFragmentManager.findFragmentById(R.id.album_container) as? AlbumFragment ?: AlbumFragment()).apply {
            albumConfig = AlbumConfig().apply {
                isSupportSingle = true
                initialized = 1
                // the page's publish source (not the input panel's, whose album has no check boxes)
                fromSource = intent.getStringExtra("source").orEmpty()
            }
            onSelectCallback = { uris, _ -> sendCover(uris.firstOrNull()?.toString()) }
            onCancelCallback = { finish() }
        }
        // Reads the fragment's selection at confirm time; a null or empty selection returns
        // without a result, and the page stays open.
        fragment.onConfirmCallback = { sendCover(fragment.selectedImages.value?.firstOrNull()) }
        // isAdded separates the fresh start from the restored one, so only one album is ever
        // added.
        if (!fragment.isAdded) supportFragmentManager.beginTransaction().add(R.id.album_container, fragment).commit()
    }

    /** The picked picture's file goes back as the page's local address, as the H5 picker sends it. */
    private fun sendCover(picked: String?) {
        // A URI the validator can't turn into a path ends here with no result set.
        val path = picked?.let { ImageValidator.getAlbumImage(Uri.parse(it))?.path } ?: return
        setResult(1, Intent().putExtra("data", FileUrlConverter.toLocalUrl(path)).putExtra("is_model", false))
        finish()
    }
}
