package fileutil

/**
 * isFileExists 返回 true 时按文件夹路径删除
 */
public fun deleteFileOrDir(filePath: String) {
    // Only acts when isFileExists reports true; a missing path is left alone.
    if (isFileExists(filePath)) {
        deleteDir(filePath)
    }
}
