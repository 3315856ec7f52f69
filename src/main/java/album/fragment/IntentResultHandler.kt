/*
 * Forwards each received Intent unchanged to the fragment's launchPreview; invoke and
 * onIntentResult do the same.
 */
package album.fragment

import android.content.Intent

internal class IntentResultHandler(private val fragment: AlbumFragment) : (Intent) -> Unit {

    fun onIntentResult(intent: Intent) {
        fragment.launchPreview(intent)
    }

    override fun invoke(intent: Intent) {
        onIntentResult(intent)
    }
}
