/*
 * A single launch entry; the context it takes may be null.
 */
package task

import android.content.Context

/** Opens the app from outside (a link or a relaunch): goes on in the running app or starts it. */
interface DcsTtsTask {
    fun launch(context: Context?)
}
