/*
 * Collects share dialog settings for a ShareImageFragment. Image, text and source values go into a
 * Bundle that is attached only in build(). The action and type are written straight onto the
 * fragment as they are set. Each setter returns the builder for chaining.
 */
package image.share

import android.os.Bundle

class ShareImageBuilder {
    /**
     * One fragment per builder. Calling build() twice returns the same instance.
     */
    private val fragment = ShareImageFragment()
    private val arguments = Bundle()
    fun setDefaultImage(resId: Int): ShareImageBuilder = this.apply {
        arguments.putInt("default_image", resId)
    }
    fun setImageUrl(url: String?): ShareImageBuilder = this.apply {
        arguments.putString("img_url", url)
    }
    fun setImageBitmap(url: String?): ShareImageBuilder = this.apply {
        arguments.putString("img_bitmap", url)
    }
    fun setShareExt(ext: String?): ShareImageBuilder = this.apply {
        arguments.putString("share_ext", ext)
    }

    fun setDialogTitle(dialogTitle: String):ShareImageBuilder = this.apply {
        arguments.putString("dialogTitle", dialogTitle)
    }

    fun setSource(source: String?):ShareImageBuilder = this.apply {
        arguments.putString("source", source)
    }

    fun setAction(action: () -> Unit): ShareImageBuilder = this.apply {
        fragment.action = action
    }
    fun build(): ShareImageFragment {
        // Replaces the fragment's arguments with the collected bundle. Keys that were never set
        // are simply absent.
        fragment.arguments = arguments
        return fragment
    }
    fun setType(type: Int): ShareImageBuilder = this.apply {
        fragment.type = type
    }
}
