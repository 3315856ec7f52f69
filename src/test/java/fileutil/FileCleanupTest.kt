/*
 * Checks that deleteFileOrDir removes an existing folder together with a file inside it.
 */
package fileutil

import org.junit.Assert.assertFalse
import org.junit.Test
import java.io.File
import java.nio.file.Files

class FileCleanupTest {

    @Test
    fun anExistingFolderIsDeletedWithItsFiles() {
        val dir = Files.createTempDirectory("cleanup").toFile()
        File(dir, "a.zip").writeText("zip")
        // The folder is not empty, so it can only disappear if its contents are deleted along with
        // it.
        deleteFileOrDir(dir.path)
        assertFalse(dir.exists())
    }
}
