/*
 * Wraps java.io.File calls and the FileUtils helper to delete, size, name, list, rename and unzip
 * files by path string, and looks up the app's internal files directory through AppContextHolder.
 * Each function works alone, with no shared state.
 */
package fileutil

import appcontext.AppContextHolder
import java.io.File

/**
 * 删除文件
 */
public fun deleteFile(filePath: String): Unit {
    FileUtils.deleteFile(filePath)
}

/**
 * 获取文件大小
 */
public fun getFileSize(path: String): Long {
    // Any thrown exception is printed and becomes 0L, so 0 can mean missing, unreadable or empty.
    return runCatching {
        val file = File(path)
        when {
            !file.exists() -> 0L
            file.isFile -> file.length()
            file.isDirectory -> FileUtils.getDirectorySize(file)
            else -> 0L
        }
    }.onFailure { it.printStackTrace() }.getOrDefault(0L)
}

/**
 * 获取文件名
 */
public fun getFileName(filePath: String): String? {
    val file = File(filePath)
    return if (file.exists()) file.name else null
}

/**
 * 获取文件夹下所有文件绝对路径
 */
public fun listFilePaths(directoryPath: String): MutableList<String> {
    val paths = mutableListOf<String>()
    val dir = File(directoryPath)
    if (dir.exists()) {
        // listFiles gives null for a non-directory, which leaves the list empty; only direct
        // children are added, without recursing.
        dir.listFiles()?.forEach { file ->
            paths.add(file.absolutePath)
        }
    }
    return paths
}

/**
 * 获取 App 内部存储目录
 */
public fun getAppFilesDir(): String = AppContextHolder.getAppContext().filesDir.absolutePath

/**
 * 判断文件是否存在
 */
public fun isFileExists(filePath: String): Boolean = FileUtils.exists(filePath)

/**
 * 删除文件夹
 */
public fun deleteDir(dirPath: String) {
    FileUtils.delete(dirPath)
}

/**
 * 重命名文件
 */
public fun renameFile(filePath: String, newPath: String): Boolean {
    val file = File(filePath)
    val newFile = File(newPath)
    // renameTo reports failure as false instead of throwing.
    return file.renameTo(newFile)
}

/**
 * 解压文件到目录（zip 包解压到 outputPath）
 */
public fun copyFile(filePath: String, outputPath: String): Boolean {
    // Unzips the archive at filePath into outputPath and returns the result of FileUtils.unzip.
    return FileUtils.unzip(filePath, outputPath)
}
