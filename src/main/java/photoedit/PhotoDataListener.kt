/*
 * PhotoEditLauncher calls at most one of the two per launch.
 */
package photoedit

import com.baidu.newapp.PhotoData

/** Hears how a camera or editor screen started by PhotoEditLauncher ended. */
interface PhotoDataListener {
    fun onResult(data: PhotoData)

    fun onCancel()
}
