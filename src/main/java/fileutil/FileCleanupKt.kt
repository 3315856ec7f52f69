package fileutil

/**
 * isFileExists 返回 false 时按文件夹路径删除
 */
public fun deleteFileOrDir(filePath: String) {
    // Only acts when isFileExists reports false; a path it reports as existing is left alone.
    if (isFileExists(filePath).not()) {
        deleteDir(filePath)
    }
}
