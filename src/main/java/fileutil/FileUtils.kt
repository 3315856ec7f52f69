package fileutil

import appcontext.AppContextHolder
import java.io.File
import java.util.zip.ZipInputStream

/**
 * File helpers for the app's own storage.
 */
object FileUtils {
    /** The app's private files directory. */
    fun getBaseDir(): String = AppContextHolder.getAppContext().filesDir.absolutePath

    fun exists(path: String): Boolean = File(path).exists()

    /** Deletes a file, or a directory with everything in it. */
    fun delete(path: String): Boolean = File(path).deleteRecursively()

    fun deleteFile(path: String): Boolean = delete(path)

    /** The bytes of all files under a directory, its subdirectories included. */
    fun getDirectorySize(dir: File): Long = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /** Copies a file to [outputPath], replacing what is there; false when it cannot be copied. */
    fun copyFile(filePath: String, outputPath: String): Boolean =
        runCatching { File(filePath).copyTo(File(outputPath), overwrite = true) }.isSuccess

    /** The entries directly in a directory; empty for a file or a missing path. */
    fun listFiles(path: String): List<File> = File(path).listFiles()?.toList() ?: emptyList()

    /**
     * Extracts a zip archive into [targetDir]; false when it cannot be read or an entry would land
     * outside the directory.
     */
    fun unzip(zipPath: String, targetDir: String): Boolean {
        return try {
            val root = File(targetDir).canonicalFile
            root.mkdirs()
            ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                var any = false
                while (entry != null) {
                    val out = File(root, entry.name).canonicalFile
                    if (!out.path.startsWith(root.path + File.separator)) return false
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                    }
                    any = true
                    entry = zip.nextEntry
                }
                any
            }
        } catch (e: Exception) {
            false
        }
    }
}
