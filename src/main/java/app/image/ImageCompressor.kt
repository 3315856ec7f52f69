/*
 * Shrinks an image file to a byte budget and writes the result to a given output path, either
 * correcting its EXIF orientation or scaling it into a bounding box first. The synchronous cores,
 * compressWithRotation and compressScaledByQuality, return a CompressResult. The callback entry
 * points run those cores on the calling thread and then post the flags to the main thread through
 * a lazily created Handler. The Async variants first hand that same work to the elastic executor.
 * Output names combine a per-process timestamp prefix with a counter, and the init block schedules
 * a cleanup that deletes cache files lacking the current prefix.
 */
package app.image

import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import appcontext.AppContextHolder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.math.min
import app.duplex.log.LogFacade

object ImageCompressor {

    // 文件名前缀，用于清理旧文件
    private var filePrefix = System.currentTimeMillis().toString()
    /**
     * Incremented by every generateOutputPath call and never reset, so names from one run differ
     * only by this suffix.
     */
    private var fileCounter = 0

    // 缓存机型信息
    private val deviceInfoCache by lazy {
        "${android.os.Build.MANUFACTURER}_${android.os.Build.BRAND}_${android.os.Build.MODEL}"
    }

    /**
     * Created on first use by getMainHandler and bound to the main Looper, so posted results run
     * on the UI thread.
     */
    private var mainHandler: Handler? = null

    /**
     * In compressWithRotation, isChangeStatus carries the width/height-swap flag from
     * readExifMatrix, and it is also set on the quality-limit return. In compressScaledByQuality
     * it is set only on a successful write. isCompressSuc means compressedPath holds the accepted
     * output. isLimit marks an over-budget file that could not be decoded, or quality reaching
     * zero.
     */
    data class CompressResult(
        val isChangeStatus: Boolean,
        val isCompressSuc: Boolean,
        val isLimit: Boolean = false
    )

    interface CompressCallback {
        /**
         * Invoked on the main thread by ResultPostTask, which always passes all three flags
         * explicitly.
         */
        fun onResult(isChangeStatus: Boolean, isCompressSuc: Boolean, isLimit: Boolean = false)
    }

    /**
     * Compression runs on the calling thread, so this blocks for the decode and every quality
     * pass; only the callback is moved to the main thread.
     */
    fun compressToTargetLength(
        originPath: String,
        targetLength: Long,
        compressedPath: String,
        callback: CompressCallback?
    ) {
        compressWithRotation(originPath, targetLength, compressedPath).run {
            postResult(callback, isChangeStatus, isCompressSuc, isLimit)
        }
    }

    /**
     * targetLength here is in kilobytes, and zero or less means a single quality-100 write; EXIF
     * orientation is not applied on this path.
     */
    fun compressByQuality(
        originPath: String,
        maxWidth: Int,
        maxHeight: Int,
        targetLength: Long,
        compressedPath: String,
        callback: CompressCallback?
    ) {
        compressScaledByQuality(originPath, maxWidth, maxHeight, targetLength, compressedPath).run {
            postResult(callback, isChangeStatus, isCompressSuc, isLimit)
        }
    }

    /**
     * Runs when the object is first used; filePrefix is already assigned because property
     * initializers above run before this block, so the cleanup spares this run's files.
     */
    init {
        clearBitmapCache()
    }

    private fun clearBitmapCache() {
        ExecutorUtilsExt.postOnElastic(ClearBitmapTask(), "clear_bitmap", 3)
    }

    class ClearBitmapTask : Runnable {
        override fun run() {
            clearOldFiles()
        }
    }

    /**
     * Returns at once; on the executor thread the compression finishes before its result is
     * posted, so the callback never arrives before the file is written or abandoned.
     */
    fun compressToTargetLengthAsync(
        originPath: String,
        targetLength: Long,
        compressedPath: String,
        callback: CompressCallback?
    ) {
        ExecutorUtilsExt.postOnElastic(
            CompressToLengthTask(originPath, targetLength, compressedPath, callback), 
            "CompressBitmapToTargetLength", 
            1
        )
    }

    /** As above, telling [onDone] (on the main thread) only whether a compressed copy was written. */
    fun compressToTargetLengthAsync(originPath: String, targetLength: Long, compressedPath: String, onDone: (Boolean) -> Unit) =
        compressToTargetLengthAsync(originPath, targetLength, compressedPath, object : CompressCallback {
            override fun onResult(isChangeStatus: Boolean, isCompressSuc: Boolean, isLimit: Boolean) = onDone(isCompressSuc)
        })

    class CompressToLengthTask(
        private val originPath: String,
        private val targetLength: Long,
        private val compressedPath: String,
        private val callback: CompressCallback?
    ) : Runnable {
        override fun run() {
            compressToTargetLength(originPath, targetLength, compressedPath, callback)
        }
    }

    /**
     * Same scheduling and task name as compressToTargetLengthAsync, but runs the scaled,
     * kilobyte-target compressByQuality.
     */
    fun compressByQualityAsync(
        originPath: String,
        maxWidth: Int,
        maxHeight: Int,
        targetLength: Long,
        compressedPath: String,
        callback: CompressCallback?
    ) {
        ExecutorUtilsExt.postOnElastic(
            CompressQualityTask(originPath, maxWidth, maxHeight, targetLength, compressedPath, callback), 
            "CompressBitmapToTargetLength", 
            1
        )
    }

    private class CompressQualityTask(
        private val originPath: String,
        private val maxWidth: Int,
        private val maxHeight: Int,
        private val targetLength: Long,
        private val compressedPath: String,
        private val callback: CompressCallback?
    ) : Runnable {
        override fun run() {
            compressByQuality(originPath, maxWidth, maxHeight, targetLength, compressedPath, callback)
        }
    }

    /**
     * 核心压缩方法
     */
    fun compressWithRotation(
        originPath: String,
        targetLength: Long,
        compressedPath: String
    ): CompressResult {
        // These flags stay false until the success path at the end of the try, and every early
        // exit builds its own CompressResult instead.
        var isChangeStatus = false
        var isCompressSuc = false
        var isLimit = false
        var fos: FileOutputStream? = null
        var baos: ByteArrayOutputStream? = null
        var bitmap: Bitmap? = null

        try {
            LogFacade.getLogger().d("CompressImage", "deviceInfo is ${getDeviceInfo()}, originPath is $originPath")

            // A missing file gives -1, which is never above a non-negative target; the EXIF read
            // below then throws and the outer catch leaves both flags false.
            val originLength = getFileLength(originPath)
            val maxLength = targetLength
            LogFacade.getLogger().d("CompressImage", "originLength is $originLength, targetLength is $maxLength")

            // Compared in bytes here, unlike the kilobyte target of compressScaledByQuality.
            val isNeedCompress = originLength > maxLength
            if (originLength > maxLength) {
                // Subsampled decode keeps both sides at least 1500 where the source allows; a null
                // decode for an over-budget file reports isLimit.
                bitmap = decodeResizedBitmap(originPath, 1500, 1500)
                if (bitmap == null) {
                    LogFacade.getLogger().d("CompressImage", "compress decode bitmap null.")
                    return CompressResult(isChangeStatus, isCompressSuc, true)
                }
            }

            // The Triple is (matrix, swapsWidthAndHeight, needsTransform), and rotate is what
            // later becomes isChangeStatus.
            val exifResult = readExifMatrix(originPath)
            val (matrix, rotate, isChangeMatrix) = exifResult

            LogFacade.getLogger().d("CompressImage", "change matrix $exifResult")

            // A file that is within budget and in normal orientation is left untouched, and
            // nothing is written to compressedPath.
            if (!isNeedCompress && !isChangeMatrix) {
                return CompressResult(isChangeStatus, isCompressSuc)
            }

            if (isChangeMatrix) {
                if (bitmap == null) {
                    // An in-budget file with a non-normal orientation is decoded only here, at the
                    // same 1500 bound, so orienting it can also downsample it.
                    bitmap = decodeResizedBitmap(originPath, 1500, 1500)
                }

                if (bitmap == null) {
                    LogFacade.getLogger().d("CompressImage", "change matrix decode bitmap null.")
                    return CompressResult(isChangeStatus, isCompressSuc)
                }

                // The transformed copy replaces the reference, so the later quality passes and the
                // final recycle act on the oriented bitmap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                try {
                    fos = FileOutputStream(prepareOutputFile(compressedPath))
                    // Tries quality 100 first; if the oriented copy already fits, it is kept and
                    // the quality loop is skipped.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    val matrixFileSize = getFileLength(compressedPath)
                    LogFacade.getLogger().d("CompressImage", "change matrix suc, matrix size is $matrixFileSize")
                    if (matrixFileSize <= targetLength) {
                        // Returns from inside the inner try; the inner finally closes the stream,
                        // and then the outer finally still runs and recycles the bitmap.
                        return CompressResult(rotate, true)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogFacade.getLogger().d("CompressImage", "change matrix ${e.message}")
                    return CompressResult(isChangeStatus, isCompressSuc)
                } finally {
                    // When the size check fails, the oversized quality-100 file stays on disk
                    // until the quality loop overwrites it, and it remains there if the loop hits
                    // its limit.
                    try {
                        fos?.run {
                            flush()
                            close()
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        LogFacade.getLogger().d("CompressImage", "change matrix finally${e.message}")
                        return CompressResult(isChangeStatus, isCompressSuc)
                    }
                }
            }

            // 逐步降低JPEG压缩质量，初始质量为90
            var options = 90
            // Trial encodes go to memory so only the accepted quality reaches disk; after 90 the
            // loop tries 80 down to 10 in steps of ten.
            baos = ByteArrayOutputStream()
            // bitmap is non-null here because every path reaching this point either decoded it or
            // returned early.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, options, baos)
            var bmpLength = baos.toByteArray().size
            LogFacade.getLogger().d("CompressImage", "bmpLength is $bmpLength, targetLength is $maxLength")
            while (bmpLength > maxLength) {
                baos.reset()
                options -= 10
                if (options <= 0) {
                    LogFacade.getLogger().d("CompressImage", "options reach limit.")
                    // Quality 10 still exceeded the budget, so the result reports failure with
                    // isLimit.
                    return CompressResult(rotate, isCompressSuc, true)
                }
                bitmap?.compress(Bitmap.CompressFormat.JPEG, options, baos)
                bmpLength = baos.toByteArray().size
            }
            LogFacade.getLogger().d("CompressImage", "options is $options")
            // Opening the stream truncates any earlier orientation output, so the file ends up
            // holding exactly the accepted bytes.
            fos = FileOutputStream(prepareOutputFile(compressedPath))
            baos.writeTo(fos)
            LogFacade.getLogger().d("CompressImage", "compress suc.")
            isCompressSuc = true
            isChangeStatus = rotate
        } catch (e: Throwable) {
            e.printStackTrace()
            LogFacade.getLogger().d("CompressImage", "compress error ${e.message}")
        } finally {
            try {
                fos?.run {
                    flush()
                    close()
                }
                baos?.close()
                bitmap?.recycle()
            } catch (e: Throwable) {
                e.printStackTrace()
                LogFacade.getLogger().d("CompressImage", "compress finally error ${e.message}")
                return CompressResult(false, false)
            }
        }
        return CompressResult(isChangeStatus, isCompressSuc, isLimit)
    }

    /**
     * Decodes the full image, scales it with a matrix, and then lowers JPEG quality from 100 in
     * steps of five until the output fits targetLength kilobytes. Any thrown error ends with both
     * flags false.
     */
    private fun compressScaledByQuality(
        originPath: String,
        maxWidth: Int,
        maxHeight: Int,
        targetLength: Long,
        compressedPath: String
    ): CompressResult {
        var isChangeStatus = false
        var isCompressSuc = false
        var isLimit = false
        var fos: FileOutputStream? = null
        var baos: ByteArrayOutputStream? = null
        try {
            // 先只读取图片尺寸
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // This bounds-only pass fills outWidth and outHeight without allocating pixels; the
            // same options object is reused for the real decode, and no sample size is set.
            BitmapFactory.decodeFile(originPath, options)

            // 计算缩放比例
            val scale = min(
                maxWidth.toFloat() / options.outWidth,
                maxHeight.toFloat() / options.outHeight
            )
            // The scale fits the box while keeping aspect ratio. For example, 4000x3000 into
            // 1000x1000 gives min(0.25, 0.333) = 0.25, which is 1000x750. The scale is not capped
            // at 1, so smaller sources are enlarged.
            val scaleMatrix = Matrix().apply { setScale(scale, scale) }

            // 实际解码
            options.inJustDecodeBounds = false

            // A null decode makes the width access below throw, and the catch turns that into a
            // false result.
            val originBitmap = BitmapFactory.decodeFile(originPath, options)
            val bitmap = Bitmap.createBitmap(
                originBitmap,
                0, 0,
                originBitmap.width,
                originBitmap.height,
                scaleMatrix,
                true
            )
            if (!originBitmap.isRecycled) {
                originBitmap.recycle()
            }

            var tempOptions = 100
            // A non-positive target means there is no size limit, so one quality-100 write counts
            // as success.
            if (targetLength <= 0) {
                fos = FileOutputStream(prepareOutputFile(compressedPath))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                LogFacade.getLogger().d("CompressImage", "no need compress quality.")
                isCompressSuc = true
                isChangeStatus = true
                return CompressResult(isChangeStatus, isCompressSuc)
            }

            // Converts kilobytes to bytes; for example, 200 gives a cap of 204800 bytes.
            val maxLength = 1024 * targetLength
            baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, tempOptions, baos)
            var quaData = baos.toByteArray()
            // Qualities 95 down to 5 are tried; if 5 still exceeds the cap, isLimit is returned
            // and compressedPath is never opened.
            while (quaData.size > maxLength) {
                baos.reset() // 重置buffer, 下次重新写入
                tempOptions -= 5 // 降低压缩质量
                if (tempOptions <= 0) {
                    LogFacade.getLogger().d("CompressImage", "options reach limit.")
                    isLimit = true
                    return CompressResult(isChangeStatus, isCompressSuc, isLimit)
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, tempOptions, baos) // 将压缩后的图片保存在baos中
                quaData = baos.toByteArray()
            }

            fos = FileOutputStream(prepareOutputFile(compressedPath))
            baos.writeTo(fos)
            LogFacade.getLogger().d("CompressImage", "compress quality suc.")
            isChangeStatus = true
            isCompressSuc = true
            return CompressResult(isChangeStatus, isCompressSuc)
        } catch (e: Throwable) {
            e.printStackTrace()
            LogFacade.getLogger().d("CompressImage", "change matrix ${e.message}")
        } finally {
            // Also runs after the returns inside the try and closes whichever streams were opened.
            try {
                fos?.run {
                    flush()
                    close()
                }
                baos?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
                LogFacade.getLogger().d("CompressImage", "change matrix finally${e.message}")
                return CompressResult(false, false)
            }
        }
        return CompressResult(isChangeStatus, isCompressSuc)
    }

    // 公共工具方法
    fun prepareOutputFile(path: String): File {
        // Creates missing parent directories and an empty file; an existing file is left as it is
        // and gets truncated when the caller opens it for writing.
        val file = File(path)
        val parent = file.parentFile
        if (parent != null && !parent.exists()) parent.mkdirs()
        file.takeUnless { it.exists() }?.createNewFile()
        return file
    }

    private fun decodeResizedBitmap(
        sourcePath: String,
        maxWidth: Int,
        maxHeight: Int
    ): Bitmap? {
        // Returns null for an empty path, a missing file, an undecodable image or any thrown
        // error, and never throws itself.
        if (sourcePath.isEmpty()) return null
        var inputStream: FileInputStream? = null
        try {
            val sourceFile = File(sourcePath)
            if (!sourceFile.exists()) return null
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            inputStream = FileInputStream(sourceFile)
            // The bounds pass consumes the stream, so it is closed and a fresh stream is opened
            // for the pixel decode.
            BitmapFactory.decodeStream(inputStream, null, options)
            try {
                inputStream.close()
            } catch (e: Throwable) {
                e.printStackTrace()
                LogFacade.getLogger().d("CompressImage", "inputStream close error ${e.message}")
            }
            inputStream = FileInputStream(sourceFile)
            // The sample size can only be computed now, because it depends on the outWidth and
            // outHeight filled in by the bounds pass.
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight)
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeStream(inputStream, null, options)
        } catch (e: Throwable) {
            e.printStackTrace()
            LogFacade.getLogger().d("CompressImage", "decodeResizedBitmap error ${e.message}")
        } finally {
            try {
                inputStream?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
                LogFacade.getLogger().d("CompressImage", "decodeResizedBitmap finally error ${e.message}")
            }
        }
        return null
    }

    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        LogFacade.getLogger().d(
            "CompressImage",
            "calculateInSampleSize originSize is ${options.outHeight},${options.outWidth}"
        )
        // Stays 1 when both sides fit. Otherwise it doubles while both halved sides divided by the
        // current size still meet the request. For 8000x6000 against 1500x1500 the halves are
        // 4000x3000: 1 becomes 2, 2 becomes 4, then 1000 < 1500 stops it, giving 4 and a 2000x1500
        // decode.
        var inSampleSize = 1
        val height = options.outHeight
        val width = options.outWidth
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        LogFacade.getLogger().d("CompressImage", "calculateInSampleSize inSampleSize is $inSampleSize")
        return inSampleSize
    }

    /**
     * Takes the text after the last dot as the extension and builds <cache
     * dir>/<prefix>_<counter>.<ext>. For example, /a/b.png on the third call yields
     * .../newapp_img/<prefix>_3.png. A path ending in a dot gets jpg.
     */
    fun generateOutputPath(originPath: String): String {
        return try {
            val suffix = originPath.substring(originPath.lastIndexOf(".") + 1)
            val finalSuffix = if (suffix.isEmpty()) "jpg" else suffix
            fileCounter++
            val dir = getCacheDirectory()
            return "$dir${File.separator}${filePrefix}_$fileCounter.$finalSuffix"
        } catch (e: Exception) {
            // On an exception this returns a bare file name with no directory, made of the prefix,
            // the current time and .jpg.
            filePrefix + System.currentTimeMillis() + ".jpg"
        }
    }

    /**
     * Deletes everything in the cache folder whose name lacks this run's prefix; File.delete does
     * not recurse, so only empty subfolders go. Any exception is swallowed.
     */
    private fun clearOldFiles() {
        try {
            // 删除不属于本次运行的旧文件
            val tempFile = File(getCacheDirectory())
            val files = tempFile.listFiles()
            files?.forEach { file ->
                if (!file.name.startsWith(filePrefix)) file.delete()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Prefers the external cache and falls back to internal storage; returns null when the
     * newapp_img folder is missing and cannot be created.
     */
    private fun getCacheDirectory(): String? {
        val cacheDir = AppContextHolder.getAppContext().externalCacheDir ?: AppContextHolder.getAppContext().cacheDir
        val imgCache = File(cacheDir, "newapp_img")
        return if (imgCache.exists() || imgCache.mkdir()) imgCache.absolutePath else null
    }

    private fun getDeviceInfo(): String {
        return deviceInfoCache
    }

    /** Where the compressed copy of [path] goes (null without a path). */
    fun getCompressedPath(path: String?): String? = path?.let { generateOutputPath(it) }

    /**
     * Compresses [path] on this thread to at most [targetLength] bytes into [compressedPath] (as
     * compressWithRotation); null when there is no picture or no target.
     */
    fun compress(path: String?, targetLength: Long, compressedPath: String?): CompressResult? {
        if (path.isNullOrEmpty() || compressedPath.isNullOrEmpty()) return null
        return compressWithRotation(path, targetLength, compressedPath)
    }

    /**
     * Returns -1 for a missing file; compressWithRotation compares this value directly against the
     * byte target.
     */
    fun getFileLength(path: String): Long {
        val file = File(path)
        return if (file.exists()) {
            file.length()
        } else {
            -1
        }
    }

    /**
     * Returns an empty string for a null Uri, a file Uri without a path, a query with no row or
     * DATA column, or any error; file Uris skip the content query.
     */
    fun getPathFromUri(uri: Uri?): String {
        var imgPath = ""
        uri?.run {
            if ("file" == scheme) {
                imgPath = path ?: ""
            } else {
                var cursor: Cursor? = null
                try {
                    val columns = arrayOf(MediaStore.Images.Media.DATA)
                    cursor = AppContextHolder.getAppContext().contentResolver
                        .query(this, columns, null, null, null)
                    // The result of moveToFirst is not checked; on an empty cursor getString
                    // throws, and the catch leaves the path empty.
                    cursor?.moveToFirst()
                    val columnIdx = cursor?.getColumnIndex(columns[0])
                    if (columnIdx != null && columnIdx >= 0) {
                        imgPath = cursor?.getString(columnIdx) ?: ""
                    }
                } catch (e: Exception) {
                } finally {
                    cursor?.close()
                }
            }
        }
        return imgPath
    }

    /**
     * Lazily creates the main-thread Handler, checking again under the class lock before
     * constructing it.
     */
    fun getMainHandler(): Handler {
        if (mainHandler == null) {
            synchronized(ImageCompressor::class.java) {
                if (mainHandler == null) {
                    mainHandler = Handler(Looper.getMainLooper())
                }
            }
        }
        return mainHandler!!
    }

    /**
     * Maps the EXIF orientation to the matrix that shows the pixels upright. The second flag is
     * set only for rotate 90, rotate 270, transpose and transverse, the orientations that swap
     * width and height. The third flag is set for every non-normal value. An unknown or missing
     * tag gives an identity matrix and both flags false, and ExifInterface throws if the file
     * cannot be opened.
     */
    fun readExifMatrix(path: String): Triple<Matrix, Boolean, Boolean> {
        var isChangeStatus = false
        var isChangeMatrix = false
        val exif = ExifInterface(path)
        val orientation =
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.setRotate(90F)
                isChangeStatus = true
                isChangeMatrix = true
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.setRotate(180F)
                isChangeMatrix = true
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                // A counter-clockwise quarter turn, the inverse of the rotate-90 case.
                matrix.setRotate(-90F)
                isChangeStatus = true
                isChangeMatrix = true
            }

            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                matrix.setScale(-1F, 1F)
                isChangeMatrix = true
            }

            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90F);
                // postScale applies the mirror after the rotation, so transpose is a quarter turn
                // followed by a horizontal flip.
                matrix.postScale(-1F, 1F)
                isChangeStatus = true
                isChangeMatrix = true
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90F)
                matrix.postScale(-1F, 1F);
                isChangeStatus = true
                isChangeMatrix = true
            }

            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                // A half turn combined with a horizontal mirror leaves only a vertical flip.
                matrix.setRotate(180F);
                matrix.postScale(-1F, 1F)
                isChangeMatrix = true
            }

            else -> {}
        }
        return Triple(matrix, isChangeStatus, isChangeMatrix)
    }

    /**
     * Always posts, even with a null callback, in which case the task does nothing; results
     * therefore arrive asynchronously even from the synchronous entry points.
     */
    private fun postResult(callback: CompressCallback?, isChangeStatus: Boolean, isCompressSuc: Boolean, isLimit: Boolean) {
        val handler = getMainHandler();
        handler?.post(ResultPostTask(callback, isChangeStatus, isCompressSuc, isLimit));
    }

    /**
     * Carries the three flags by value, so the main-thread callback sees them exactly as they were
     * computed on the worker.
     */
    class ResultPostTask(private val cb:CompressCallback?,private val isChangeStatus: Boolean,
        private val isCompressSuc:Boolean,private val isLimitState: Boolean): Runnable {

        override fun run() {
            cb?.onResult(isChangeStatus, isCompressSuc, isLimitState)
        }
    }
}
