/*
 * Runs a CameraX camera screen that previews, toggles flash, flips between back and front cameras
 * and captures a JPEG, all shaped by a CameraConfig read from the fragment arguments. onInitialize
 * must read that config before bindViews and setupCameraController, because both branch on it. A
 * capture writes a file to a generated path, and the nested CaptureCallback then chooses one of
 * three routes: it returns the saved Uri directly, compresses the file and posts a
 * PhotoCapturedEvent, or launches a photo editor whose listener returns the edited data. The state
 * these steps share is cameraBound, which gates camera switching until the controller is
 * initialized, and currentPhotoUri, which holds the last saved capture.
 */
package com.baidu.newapp.camera.ui

import camerabase.BaseCameraFragment
import camerabase.ExecutorProvider
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.newapp.PhotoData
import com.baidu.newapp.config.PhotoEditConfig
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import photoedit.PhotoDataListener
import photoedit.PhotoEditLauncher
import photoedit.PhotoEvent
import cameraevent.PhotoCapturedEvent
import cameraevent.GallerySavedEvent
import app.throttle.ThrottleGate
import appcontext.AppContextHolder
import com.baidu.newapp.R
import java.io.File
import java.util.Random
import cameraconfig.CameraConfig
import imageutil.ImageSaver
import app.image.ImageCompressor
import androidx.camera.view.LifecycleCameraController
import app.duplex.log.LogFacade

class CameraFragment : BaseCameraFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_camera

    private var previewView: PreviewView? = null
    private var flashButton: ImageView? = null
    private var previewImage: SimpleDraweeView? = null

    private var cameraPage: View? = null
    private var albumButton: View? = null
    private var captureButton: View? = null
    private var backButton: View? = null

    private var previewPanel: View? = null
    private var retakeButton: View? = null
    private var blockerView: View? = null

    private var bottomBar: ViewGroup? = null
    private var hintText: TextView? = null
    private var permissionBar: ViewGroup? = null
    private var statusBar: LinearLayout? = null
    private var toolbarLeft: ViewGroup? = null
    private var toolbarRight: ViewGroup? = null

    private var toggleButton: View? = null
    private var secondaryShutterButton: View? = null
    private var switchButton: View? = null
    private var closeButton: ImageView? = null

    private var beautyIcon: ImageView? = null
    private var beautyLabel: TextView? = null

    private var config: CameraConfig? = null
    /**
     * Set from the saved Uri in CaptureCallback.onImageSaved, cleared by the retake button, and
     * read by showPreviewImage.
     */
    private var currentPhotoUri: Uri? = null
    /**
     * Stays false until the controller's initializationFuture listener runs, so isCameraAvailable
     * returns false and switchCamera keeps the current selector until then.
     */
    private var cameraBound = false

    /**
     * The main-thread Handler is created on first use by scheduleHideHint or cancelHideHint.
     */
    private val handlerLazy = lazy { Handler(Looper.getMainLooper()) }
    /**
     * One shared Runnable instance, so removeCallbacks in cancelHideHint matches the exact object
     * that scheduleHideHint posted.
     */
    private val hideHintRunnable = Runnable { hideHintText() }

    private var flashMode = ImageCapture.FLASH_MODE_OFF
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    /**
     * Assigned in setupCameraController; any method that touches it before onInitialize has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleCameraController: LifecycleCameraController

    companion object {
        private val screenSize = Size(
            DeviceUtils.ScreenInfo.getDisplayWidth(AppContextHolder.getAppContext()),
            DeviceUtils.ScreenInfo.getRealScreenHeight(AppContextHolder.getAppContext())
        )
    }

    /**
     * When the preview panel is on screen, back returns to the camera page instead of finishing
     * the activity.
     */
    override fun onBackPressed() {
        if (previewPanel?.isShown == true) showPreview(false) else activity?.finish()
    }

    override fun onInitialize() {
        config = arguments?.getSerializable("data") as? CameraConfig
        bindViews()
        setupCameraController()
        // Only secondaryShutterButton is re-enabled here; captureButton is re-enabled in
        // onImageSaved and onError.
        BdEventBus.getDefault().register(this, PhotoEvent::class.java, 1) {
            secondaryShutterButton?.isEnabled = true
        }
    }

    private fun scheduleHideHint() {
        // Scheduled only from bindViews when showHint is true, and onDestroy cancels it under the
        // same condition.
        getMainHandler().postDelayed(hideHintRunnable, 5000L)
    }

    private fun hideHintText() {
        hintText?.visibility = View.GONE
    }

    private fun cancelHideHint() {
        getMainHandler().removeCallbacks(hideHintRunnable)
    }

    /**
     * OFF switches to ON only when isFlashSupported; ON always switches back to OFF. The
     * controller is given flashMode even when nothing changed, for example an unsupported flash
     * stays OFF.
     */
    private fun toggleFlash() {
        if (flashMode == ImageCapture.FLASH_MODE_OFF) {
            if (isFlashSupported()) {
                flashMode = ImageCapture.FLASH_MODE_ON
                flashButton?.setBackgroundResource(R.mipmap.camera_flash_on)
            }
        } else {
            flashMode = ImageCapture.FLASH_MODE_OFF
            flashButton?.setBackgroundResource(R.mipmap.camera_flash_off)
        }
        lifecycleCameraController.setImageCaptureFlashMode(flashMode)
    }

    /**
     * Each flip happens only if the target camera exists per isCameraAvailable; otherwise the
     * current selector is simply re-applied to the controller.
     */
    private fun switchCamera() {
        if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            if (isCameraAvailable(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            }
        } else if (isCameraAvailable(CameraSelector.DEFAULT_BACK_CAMERA)) {
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        }
        lifecycleCameraController.setCameraSelector(cameraSelector)
    }

    private fun takePhoto() {
        // When the gate reports a throttle, the method returns before disabling any button, so a
        // repeated tap changes nothing.
        if (ThrottleGate.INSTANCE.isThrottled(1000L)) return
        // Both shutters stay disabled until a callback re-enables them, which blocks overlapping
        // captures.
        captureButton?.isEnabled = false
        secondaryShutterButton?.isEnabled = false

        // For the front camera the saved image is written mirrored horizontally; the back camera
        // keeps it as is.
        val metadata = ImageCapture.Metadata().apply {
            setReversedHorizontal(cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA)
        }

        // The file name is the current millisecond count plus ".jpg", so captures in different
        // milliseconds get distinct names.
        val path = ImageCompressor.generateOutputPath("${System.currentTimeMillis()}.jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(File(path)).setMetadata(metadata).build()

        lifecycleCameraController.setEnabledUseCases(3)

        // With no attached context nothing is captured, and the buttons disabled above are not
        // re-enabled here.
        context?.let { ctx ->
            lifecycleCameraController.takePicture(
                outputOptions,
                ExecutorProvider.getMainExecutor(ctx),
                CaptureCallback(this, path)
            )
        }
    }

    /**
     * Reads the EXIF rotation from the file behind currentPhotoUri and forces Fresco to rotate by
     * that amount, so the preview matches the photo's recorded orientation.
     */
    private fun showPreviewImage() {
        val rotationOptions = RotationOptions.forceRotation(
            ExecutorProvider.exifRotation(ImageCompressor.getPathFromUri(currentPhotoUri))
        )
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(currentPhotoUri)
            .setRotationOptions(rotationOptions)
            .build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .build()
        previewImage?.setController(controller)
    }

    private fun getMainHandler(): Handler = handlerLazy.value

    private fun isCameraAvailable(selector: CameraSelector): Boolean {
        // Checking cameraBound first means hasCamera is never queried before the controller has
        // finished initializing.
        if (!cameraBound) return false
        return lifecycleCameraController.hasCamera(selector)
    }

    private fun isFlashSupported(): Boolean {
        // A null cameraInfo is treated as flash supported.
        return lifecycleCameraController.cameraInfo?.hasFlashUnit() ?: true
    }

    /**
     * Binds the controller to this fragment's lifecycle and applies the current flash mode. Once
     * initialization completes on the main executor, it marks the camera bound and, for portrait
     * or beauty configs, calls switchCamera to move from the default back camera to the front one
     * if that camera exists.
     */
    private fun setupCameraController() {
        lifecycleCameraController = LifecycleCameraController(requireContext())
        lifecycleCameraController.bindToLifecycle(this)
        lifecycleCameraController.setImageCaptureFlashMode(flashMode)
        val ctx = requireContext()
        val callback = Runnable {
            cameraBound = true
            if (config?.usePortrait == true || config?.useBeauty == true) {
                switchCamera()
            }
        }
        lifecycleCameraController.initializationFuture.addListener(callback, ExecutorProvider.getMainExecutor(ctx))
        // previewView is bound in bindViews, which onInitialize calls before this method, so it is
        // normally non-null here.
        previewView?.setController(lifecycleCameraController)
    }

    /**
     * Every lookup and setter uses safe calls, so a view missing from the layout is skipped
     * instead of crashing.
     */
    private fun bindViews() {
        previewView = rootView?.findViewById(R.id.viewFinder)
        previewImage = rootView?.findViewById(R.id.preview_image_view)
        flashButton = rootView?.findViewById(R.id.flash_button)

        cameraPage = rootView?.findViewById(R.id.camera_page)
        albumButton = rootView?.findViewById(R.id.album_button)
        captureButton = rootView?.findViewById(R.id.button_take_photo)
        backButton = rootView?.findViewById(R.id.back_button)

        previewPanel = rootView?.findViewById(R.id.preview_panel)
        retakeButton = rootView?.findViewById(R.id.retake_btn)
        blockerView = rootView?.findViewById(R.id.blockerView)

        bottomBar = rootView?.findViewById(R.id.bottom_bar)
        hintText = rootView?.findViewById(R.id.hint_text)
        permissionBar = rootView?.findViewById(R.id.permission_bar)
        statusBar = rootView?.findViewById(R.id.status_bar_placeholder)
        toolbarLeft = rootView?.findViewById(R.id.toolbar_left)
        toolbarRight = rootView?.findViewById(R.id.toolbar_right)

        toggleButton = rootView?.findViewById(R.id.action_toggle)
        secondaryShutterButton = rootView?.findViewById(R.id.action_shutter)
        switchButton = rootView?.findViewById(R.id.action_flip)
        closeButton = rootView?.findViewById(R.id.close_btn)

        beautyIcon = rootView?.findViewById(R.id.beauty_icon)
        beautyLabel = rootView?.findViewById(R.id.beauty_label)

        // Pads the placeholder by the status bar height, so the content below it starts under the
        // system bar.
        statusBar?.setPadding(0, DeviceUtils.ScreenInfo.getStatusBarHeight(), 0, 0)

        // With showHint, the bottom bar stays visible while hintText is hidden after five seconds
        // by the scheduled runnable.
        if (config?.showHint == true) {
            bottomBar?.visibility = View.VISIBLE
            scheduleHideHint()
        } else {
            bottomBar?.visibility = View.GONE
        }

        // A null portraitLocked fails the == false check, so a portrait config without that flag
        // takes the else branch and shows the left toolbar.
        if (config?.usePortrait == true && config?.portraitLocked == false) {
            permissionBar?.visibility = View.VISIBLE
            // On low-end devices the beauty icon and label stay hidden even in unlocked portrait
            // mode.
            if (DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())) {
                beautyIcon?.visibility = View.GONE
                beautyLabel?.visibility = View.GONE
            } else {
                beautyIcon?.visibility = View.VISIBLE
                beautyLabel?.visibility = View.VISIBLE
            }
            toolbarLeft?.visibility = View.GONE
            toolbarRight?.visibility = View.VISIBLE
        } else {
            permissionBar?.visibility = View.GONE
            toolbarLeft?.visibility = View.VISIBLE
            toolbarRight?.visibility = View.GONE
        }

        closeButton?.setOnClickListener { activity?.finish() }
        previewView?.scaleType = PreviewView.ScaleType.FILL_CENTER
        flashButton?.setOnClickListener { toggleFlash() }
        backButton?.setOnClickListener { switchCamera() }
        captureButton?.setOnClickListener { takePhoto() }
        albumButton?.setOnClickListener { activity?.finish() }
        switchButton?.setOnClickListener { switchCamera() }
        secondaryShutterButton?.setOnClickListener { takePhoto() }
        toggleButton?.setOnClickListener { activity?.finish() }
        // Dropping the Uri before hiding the preview means a later preview cannot show the
        // discarded shot.
        retakeButton?.setOnClickListener {
            currentPhotoUri = null
            showPreview(false)
        }
        // An empty listener makes the blocker clickable, so it consumes taps that would otherwise
        // reach the views beneath it.
        blockerView?.setOnClickListener { }
    }

    /**
     * Switches between the live camera page and the preview panel; showing loads the current
     * capture, and hiding clears the image.
     */
    private fun showPreview(show: Boolean) {
        if (show) {
            previewImage?.visibility = View.VISIBLE
            showPreviewImage()
            cameraPage?.visibility = View.GONE
            previewPanel?.visibility = View.VISIBLE
        } else {
            previewImage?.visibility = View.GONE
            previewImage?.setImageURI("")
            cameraPage?.visibility = View.VISIBLE
            previewPanel?.visibility = View.GONE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoEditLauncher.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Removing the posted runnable keeps hideHintText from running on a destroyed fragment; it is
     * removed only when showHint was set, matching where it was posted.
     */
    override fun onDestroy() {
        if (config?.showHint == true) {
            cancelHideHint()
        }
        super.onDestroy()
    }

    /**
     * On a background elastic task, decodes the file at path, rotates it when the EXIF data
     * requires it, and inserts the bitmap into MediaStore. GallerySavedEvent is posted after the
     * try block, so it is sent even when decoding or insertion throws.
     */
    private fun deletePhotoFile(path: String) {
        val appContext = context?.applicationContext
        ExecutorUtilsExt.postOnElastic(Runnable {
            try {
                val bitmap = BitmapFactory.decodeFile(path)
                val rotationInfo = ImageCompressor.readExifMatrix(path)
                // rotationInfo.third decides whether to apply the matrix in rotationInfo.first;
                // when it is false, the bitmap is inserted exactly as decoded.
                val rotatedBitmap = if (rotationInfo.third) {
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotationInfo.first, true)
                } else {
                    bitmap
                }
                // The title is the millisecond timestamp plus a random int, so two saves in the
                // same millisecond still get different titles. This runs on a background thread,
                // so the application context is taken before the fragment may be detached.
                MediaStore.Images.Media.insertImage(
                    appContext?.contentResolver,
                    rotatedBitmap,
                    "${System.currentTimeMillis()}${Random().nextInt()}",
                    null
                )
            } catch (e: Exception) {
            }
            BdEventBus.getDefault().post(GallerySavedEvent())
        }, "delete_bitmap", 3)
    }

    /**
     * Packs uri, type and resource into a RESULT_OK Intent for the host activity and finishes it;
     * with no attached activity, neither step happens.
     */
    private fun returnResult(uri: Uri?, type: PhotoData.DataType?, resource: String?) {
        Intent().apply {
            putExtra("uri", uri)
            putExtra("type", type)
            putExtra("resource", resource)
            activity?.setResult(Activity.RESULT_OK, this)
        }
        activity?.finish()
    }

    /**
     * Runs on the main executor passed in takePhoto, and it keeps a strong reference to the
     * fragment until the capture finishes.
     */
    class CaptureCallback(
        private val fragment: CameraFragment,
        private val path: String
    ) : ImageCapture.OnImageSavedCallback {
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            fragment.currentPhotoUri = outputFileResults.savedUri
            fragment.captureButton?.isEnabled = true
            // When CameraX reports no saved Uri, only captureButton has been re-enabled and
            // nothing is returned.
            val currentPhotoUri = fragment.currentPhotoUri ?: return

            // needsEdit picks between the editing routes below and the plain route, which saves to
            // the gallery and returns the result at once.
            if (fragment.config?.needsEdit == true) {
                // This branch returns after it starts compression and posting the event, so the
                // editor below is not launched.
                if (fragment.config?.supportBeautyMode == true && !DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())) {
                    LogFacade.getLogger().d("NewApp", "【CameraFragment】[captureImage] config?.supportBeautyMode == true（使用FE的美颜能力）, 返回 BrowserDetailActivity, currentPhotoUri: ${fragment.currentPhotoUri}")
                    val pathFromUri = ImageCompressor.getPathFromUri(currentPhotoUri)
                    val fileLength = ImageCompressor.getFileLength(pathFromUri)
                    val thumbnailPath = ImageCompressor.generateOutputPath(pathFromUri)
                    // Compresses the capture to a path generated from its own path, then reports
                    // through BeautyResultCallback; this route neither finishes the activity nor
                    // calls returnResult.
                    ImageCompressor.compressToTargetLengthAsync(
                        pathFromUri,
                        fileLength,
                        thumbnailPath,
                        BeautyResultCallback(thumbnailPath, pathFromUri)
                    )
                    return
                }
                val usePortrait = fragment.config?.usePortrait ?: false
                val useBeauty = fragment.config?.useBeauty ?: false
                // The first matching case wins. A portrait config on a low-end device gives 3 even
                // if it is locked; a beauty-only config on a low-end device gives 4; a locked
                // portrait config on a normal device gives 5; every other case gives 1.
                val position = when {
                    usePortrait && DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext()) -> 3
                    useBeauty && DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext()) -> 4
                    usePortrait && fragment.config?.portraitLocked == true -> 5
                    usePortrait -> 1
                    else -> 1
                }
                val editConfig = PhotoEditConfig.Builder()
                    .setUri(currentPhotoUri)
                    .setPosition(position)
                    .setEditMode(fragment.config?.editMode)
                    .setSubject(fragment.config?.subject)
                    .setTitle(fragment.config?.title)
                    .setMaxCount(fragment.config?.maxCount)
                    .setTimeLimit(fragment.config?.timeLimit)
                    .setRequestCode(fragment.config?.requestCode)
                    .build()
                // The portrait-cut editor opens only when portraitLocked is exactly false and the
                // device is not low-end; every other case falls through to the general editor.
                if (usePortrait) {
                    if (fragment.config?.portraitLocked == false && !DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())) {
                        PhotoEditLauncher.launchPortraitCutEdit(fragment.activity, fragment, editConfig, PhotoEditCallback(fragment, path))
                        return
                    }
                }
                PhotoEditLauncher.launchPhotoEdit(fragment.activity, fragment, editConfig, FallbackEditCallback(fragment, path))
            } else {
                // Saves a copy of the capture to the gallery in the background and returns the
                // CameraX Uri as TYPE_NORMAL.
                fragment.deletePhotoFile(path)
                fragment.returnResult(currentPhotoUri, PhotoData.DataType.TYPE_NORMAL, null)
            }
        }

        /**
         * The toast sits inside runCatching, so requireContext throwing on a detached fragment is
         * swallowed. Both shutters are then re-enabled so the user can try again.
         */
        override fun onError(exception: ImageCaptureException) {
            val message = "拍摄失败: ${exception.message}"
            runCatching {
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            exception.printStackTrace()
            fragment.captureButton?.isEnabled = true
            fragment.secondaryShutterButton?.isEnabled = true
        }

        /**
         * Ignores the success and flag values it receives; only useThumb matters, choosing the
         * thumbnail path over the source path.
         */
        class BeautyResultCallback(
            private val thumbPath: String,
            private val sourcePath: String
        ) : ImageCompressor.CompressCallback {
            override fun onResult(success: Boolean, useThumb: Boolean, flag: Boolean) {
                val compressedPath = if (useThumb) thumbPath else sourcePath
                // The save error is reduced to a Boolean: postCompressedResult gets true only when
                // saveError is null.
                ImageSaver.save(sourcePath, compressedPath) { savedPath, useSaved, saveError ->
                    postCompressedResult(compressedPath, savedPath, useSaved, saveError == null)
                }
            }

            companion object {
                fun postCompressedResult(
                    compressedPath: String,
                    originalPath: String,
                    useOriginal: Boolean,
                    flag: Boolean
                ) {
                    // Uri.parse on a bare file path such as "/a/b.jpg" gives a Uri with no scheme,
                    // only a path; useOriginal picks the saver's returned path over the compressed
                    // one.
                    val uri = Uri.parse(if (useOriginal) originalPath else compressedPath)
                    BdEventBus.getDefault().post(PhotoCapturedEvent(uri, true))
                }
            }
        }

        /**
         * Once the portrait-cut editor returns data, it saves the original capture to the gallery
         * and hands the editor's uri, type and resource back through returnResult.
         */
        class PhotoEditCallback(
            private val fragment: CameraFragment,
            private val path: String
        ) : PhotoDataListener {
            override fun onResult(data: PhotoData) {
                fragment.deletePhotoFile(path)
                fragment.returnResult(data.uri, data.type, data.resource)
            }

            /**
             * Cancelling the editor does nothing, so the camera activity stays open.
             */
            override fun onCancel() {}
        }

        /**
         * Same flow as PhotoEditCallback, used for the general editor launched by launchPhotoEdit.
         */
        class FallbackEditCallback(
            private val fragment: CameraFragment,
            private val path: String
        ) : PhotoDataListener {
            override fun onResult(data: PhotoData) {
                fragment.deletePhotoFile(path)
                fragment.returnResult(data.uri, data.type, data.resource)
            }

            /**
             * As with PhotoEditCallback, a cancel leaves the camera activity open and returns
             * nothing.
             */
            override fun onCancel() {}
        }
    }
}
