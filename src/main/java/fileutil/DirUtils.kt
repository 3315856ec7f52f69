/*
 * Empties a directory by deleting it and creating it again.
 */
package fileutil

import java.io.File

/**
 * Directory helpers.
 */
object DirUtils {
    /** Removes the directory with its content, if any, and creates it empty. */
    fun recreate(path: String): Boolean {
        val dir = File(path)
        dir.deleteRecursively()
        // Returns false when the directory could not be made, including when deletion left it in
        // place, since mkdirs then finds it existing.
        return dir.mkdirs()
    }
}
