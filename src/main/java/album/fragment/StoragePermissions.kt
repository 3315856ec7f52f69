/*
 * Returns a new array holding the storage read and write permission names on each invoke.
 */
package album.fragment

import android.Manifest

internal object StoragePermissions : () -> Array<String> {
    override fun invoke(): Array<String> {
        return arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
