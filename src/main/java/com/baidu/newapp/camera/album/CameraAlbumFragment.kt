/*
 * Runs a CameraX capture screen with an embedded album picker and returns the captured or picked
 * image to the hosting activity as an OK result. onInitialize reads a CameraConfig from the "data"
 * argument and binds views whose visibility depends on its flags. It then creates a
 * LifecycleCameraController; when that controller's initialization callback runs, the camera is
 * marked as bound and may be switched to the front lens. A shutter or confirm tap goes through
 * takePhoto, which saves a JPEG and then, depending on the config, returns it directly, hands it
 * to the photo editor, or compresses it and posts PhotoCapturedEvent. cameraBound, cameraSelector,
 * flashMode and currentPhotoUri are state shared by these methods, and initCameraController must
 * run before any method that touches lifecycleCameraController.
 */
package com.baidu.newapp.camera.album

import ab.CaptureControllerFactory
import com.baidu.newapp.album.interfaces.model.AlbumConfig
import com.baidu.newapp.album.interfaces.model.AlbumImage
import widget.PanelCallback
import widget.PanelController
import widget.ViewListener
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import appcontext.AppContextHolder
import camerabase.BaseCameraFragment
import camerabase.ExecutorProvider
import cameraconfig.CameraConfig
import cameraevent.GallerySavedEvent
import cameraevent.PhotoCapturedEvent
import app.throttle.ThrottleGate
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.newapp.PhotoData
import com.baidu.newapp.R
import com.baidu.newapp.config.PhotoEditConfig
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.image.ImageCompressor
import imageutil.ImageSaver
import app.duplex.log.LogFacade
import photoedit.PhotoDataListener
import photoedit.PhotoEditLauncher
import photoedit.PhotoEvent
import java.io.File
import java.util.Random

class CameraAlbumFragment : BaseCameraFragment() {

    companion object {
        /**
         * Computed once from the application context when the companion is first initialized and
         * never recomputed afterwards.
         */
        @JvmField
        val screenSize: Size = Size(
            DeviceUtils.ScreenInfo.getDisplayWidth(AppContextHolder.getAppContext()),
            DeviceUtils.ScreenInfo.getRealScreenHeight(AppContextHolder.getAppContext())
        )
    }

    /**
     * Assigned in initCameraController; every method that reads it throws
     * UninitializedPropertyAccessException if called before that.
     */
    lateinit var lifecycleCameraController: LifecycleCameraController
    var previewView: PreviewView? = null
    var flashButton: ImageView? = null
    var previewImage: SimpleDraweeView? = null
    var captureContainer: View? = null
    var galleryButton: View? = null
    var shutterButton: View? = null
    var cancelButton: View? = null
    var previewActions: View? = null
    var albumEntryButton: View? = null
    var emptyClickTarget: View? = null
    var topBar: ViewGroup? = null
    var hintText: TextView? = null
    var bottomBar: ViewGroup? = null
    var toolbar: LinearLayout? = null
    var modeSwitcher: ViewGroup? = null
    var resultBar: ViewGroup? = null
    var closeView: View? = null
    var confirmButton: View? = null
    var captureButton: View? = null
    var backButton: ImageView? = null
    var beautyIcon: ImageView? = null
    var beautyLabel: TextView? = null
    /**
     * These two resolve through view rather than rootView on first access; if that first read
     * happens while view is null, lazy caches the null for the fragment's lifetime.
     */
    val headerIcon: ImageView? by lazy { view?.findViewById(R.id.fragment_camera_header_icon) }
    val footerIcon: ImageView? by lazy { view?.findViewById(R.id.fragment_camera_footer_icon) }
    val previewContainer: FrameLayout? by lazy { rootView?.findViewById(R.id.fragment_camera_album_preview_container) }
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single instance, so cancelHintHide removes exactly the callback that scheduleHintHide
     * posted.
     */
    val hintRunnable = Runnable { hintText?.visibility = View.GONE }

    // 2 = flash off, 1 = flash on
    var flashMode: Int = ImageCapture.FLASH_MODE_OFF
    /**
     * The lens last requested; switchCamera changes it only when the other lens is available, and
     * takePhoto mirrors output when it equals the front camera.
     */
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    var cameraConfig: CameraConfig? = null
    /**
     * Set from the saved capture's URI and cleared by the album entry button; loadPreviewImage
     * reads it.
     */
    var currentPhotoUri: Uri? = null
    /**
     * Becomes true when the controller's initialization listener runs; until then
     * isCameraAvailable reports false, so switchCamera keeps the current selector.
     */
    var cameraBound: Boolean = false

    /**
     * Built on first access, which is the first gallery-button click, and null when there is no
     * context; the picker is attached to previewContainer with single select, no camera entry and
     * no videos.
     */
    val captureController: PanelController? by lazy {
        val factory = CaptureControllerFactory.Provider.get()
        val context = context ?: return@lazy null
        val picker = factory.createPresenter(context)
        val albumConfig = AlbumConfig().apply {
            isSupportSingle = true
            isSupportCamera = false
            showVideo = false
        }
        picker.attach(previewContainer, albumConfig)
        picker.setCallback(object : PanelCallback {
            override fun onSelect(code: Int) {
                picker.setVisible(true)
            }

            // Only the first item is used; a non-AlbumImage entry, a null URI or an empty resolved
            // path ends the callback without a result.
            override fun onItemsChanged(images: List<*>, position: Int) {
                val ctx = context ?: return
                val uri = (images.firstOrNull() as? AlbumImage)?.uri ?: return
                val path = ImageCompressor.getPathFromUri(uri).takeIf { it.isNotEmpty() } ?: return
                returnResult(Uri.parse("file://$path"), PhotoData.DataType.TYPE_NORMAL, null)
            }

            override fun onClose() {
                picker.setVisible(true)
            }

            override fun onOpen() {
            }

            override fun onRefresh() {
            }

            override fun isExpanded(): Boolean {
                return false
            }

            override fun onLoad() {
            }

            override fun onProgress(offset: Float) {
            }

            override fun onCollapse() {
            }
        })
        picker.setListener(object : ViewListener {
            override fun onShow() {
            }

            override fun onHide() {
            }

            override fun onDismiss() {
            }
        })
        picker
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_camera_album
    }

    /**
     * Order matters: cameraConfig must be read before bindViews, whose visibility choices depend
     * on it, and previewView must be bound before initCameraController hands it the controller.
     */
    override fun onInitialize() {
        val args = arguments
        cameraConfig = args?.getSerializable("data") as? CameraConfig
        bindViews()
        initCameraController()
        // Any PhotoEvent re-enables the confirm button, which takePhoto disables at the start of
        // every capture.
        BdEventBus.getDefault().register(this, PhotoEvent::class.java, 1) {
            confirmButton?.isEnabled = true
        }
    }

    /**
     * Back first leaves the preview state when the preview actions are shown; otherwise the
     * activity closes.
     */
    override fun onBackPressed() {
        if (previewActions?.isShown == true) {
            setPreviewMode(false)
        } else {
            activity?.finish()
        }
    }

    /**
     * Removes the pending hint callback only when tips are on, the only case in which bindViews
     * schedules it.
     */
    override fun onDestroy() {
        if (cameraConfig?.showTips == true) {
            cancelHintHide()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are also passed to PhotoEditLauncher, which takePhoto uses to start the editor
        // with this fragment as host.
        PhotoEditLauncher.onActivityResult(requestCode, resultCode, data)
    }

    fun cancelHintHide() {
        mainHandler.removeCallbacks(hintRunnable)
    }

    fun scheduleHintHide() {
        mainHandler.postDelayed(hintRunnable, 5000L)
    }

    fun bindViews() {
        previewView = rootView?.findViewById(R.id.fragment_camera_preview_view)
        previewImage = rootView?.findViewById(R.id.fragment_camera_preview_image)
        flashButton = rootView?.findViewById(R.id.fragment_camera_flash_button)
        captureContainer = rootView?.findViewById(R.id.fragment_camera_capture_container)
        galleryButton = rootView?.findViewById(R.id.fragment_camera_gallery_button)
        shutterButton = rootView?.findViewById(R.id.fragment_camera_shutter_button)
        cancelButton = rootView?.findViewById(R.id.fragment_camera_cancel_button)
        previewActions = rootView?.findViewById(R.id.fragment_camera_preview_actions)
        albumEntryButton = rootView?.findViewById(R.id.fragment_camera_album_entry_button)
        emptyClickTarget = rootView?.findViewById(R.id.fragment_camera_empty_click_target)
        topBar = rootView?.findViewById(R.id.fragment_camera_top_bar)
        hintText = rootView?.findViewById(R.id.fragment_camera_hint_text)
        bottomBar = rootView?.findViewById(R.id.fragment_camera_bottom_bar)
        toolbar = rootView?.findViewById(R.id.fragment_camera_toolbar)
        modeSwitcher = rootView?.findViewById(R.id.fragment_camera_mode_switcher)
        resultBar = rootView?.findViewById(R.id.fragment_camera_result_bar)
        confirmButton = rootView?.findViewById(R.id.fragment_camera_confirm_button)
        closeView = rootView?.findViewById(R.id.fragment_camera_close)
        captureButton = rootView?.findViewById(R.id.fragment_camera_capture_button)
        backButton = rootView?.findViewById(R.id.fragment_camera_back_button)
        beautyIcon = rootView?.findViewById(R.id.fragment_camera_beauty_icon)
        beautyLabel = rootView?.findViewById(R.id.fragment_camera_beauty_label)
        // Adds the status bar height as top padding so the toolbar sits below it.
        toolbar?.setPadding(0, DeviceUtils.ScreenInfo.getStatusBarHeight(), 0, 0)

        if (cameraConfig?.showTips == true) {
            topBar?.visibility = View.VISIBLE
            scheduleHintHide()
        } else {
            topBar?.visibility = View.GONE
        }

        // Full selfie mode, with selfieMode true and simpleSelfie not true, shows the bottom and
        // result bars instead of the mode switcher; every other config, including a null one,
        // takes the else branch.
        if (cameraConfig?.selfieMode == true && cameraConfig?.simpleSelfie != true) {
            bottomBar?.visibility = View.VISIBLE
            // On a low-end device (DeviceUtils.isLowEndDevice) the beauty controls stay hidden;
            // the same check routes capture away from the beauty editor.
            if (DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())) {
                beautyIcon?.visibility = View.GONE
                beautyLabel?.visibility = View.GONE
            } else {
                beautyIcon?.visibility = View.VISIBLE
                beautyLabel?.visibility = View.VISIBLE
            }
            modeSwitcher?.visibility = View.GONE
            resultBar?.visibility = View.VISIBLE
        } else {
            bottomBar?.visibility = View.GONE
            modeSwitcher?.visibility = View.VISIBLE
            resultBar?.visibility = View.GONE
        }

        backButton?.setOnClickListener { activity?.finish() }
        previewView?.setScaleType(PreviewView.ScaleType.FILL_CENTER)
        flashButton?.setOnClickListener { cycleFlashMode() }
        // Both the cancel and capture buttons switch lens, while the shutter and confirm buttons
        // both capture.
        cancelButton?.setOnClickListener { switchCamera() }
        shutterButton?.setOnClickListener { takePhoto() }
        galleryButton?.setOnClickListener { captureController?.onShow() }
        captureButton?.setOnClickListener { switchCamera() }
        confirmButton?.setOnClickListener { takePhoto() }
        closeView?.setOnClickListener { activity?.finish() }
        // Drops the last captured URI before returning to the live camera view.
        albumEntryButton?.setOnClickListener {
            currentPhotoUri = null
            setPreviewMode(false)
        }
        // Swallows clicks so they do not reach the views below
        emptyClickTarget?.setOnClickListener { }
        headerIcon?.setOnClickListener { activity?.finish() }
        // Acts only when isFlashSupported, which also passes while camera info is not yet
        // available.
        footerIcon?.setOnClickListener {
            if (isFlashSupported()) {
                toggleFlashIcon()
            }
        }
    }

    fun initCameraController() {
        lifecycleCameraController = LifecycleCameraController(requireContext()).also {
            // Binding to the fragment's lifecycle lets CameraX open and close the camera as the
            // fragment starts and stops.
            it.bindToLifecycle(this)
            it.setImageCaptureFlashMode(flashMode)
            // Runs on the main executor once initialization finishes; the switch to the front lens
            // for selfie configs happens here because switchCamera needs cameraBound to be true.
            it.initializationFuture.addListener(
                {
                    cameraBound = true
                    if (cameraConfig?.selfieMode == true || cameraConfig?.selfieEditMode == true) {
                        switchCamera()
                    }
                }, ExecutorProvider.getMainExecutor(requireContext())
            )
        }
        previewView?.setController(lifecycleCameraController)
    }

    /**
     * true shows the captured image over the live view and swaps the capture controls for the
     * preview actions; false reverses this and clears the drawee image.
     */
    fun setPreviewMode(inPreview: Boolean) {
        if (inPreview) {
            previewImage?.visibility = View.VISIBLE
            loadPreviewImage()
            captureContainer?.visibility = View.GONE
            previewActions?.visibility = View.VISIBLE
        } else {
            previewImage?.visibility = View.GONE
            previewImage?.setImageURI("")
            captureContainer?.visibility = View.VISIBLE
            previewActions?.visibility = View.GONE
        }
    }

    /**
     * Loads currentPhotoUri through Fresco, with rotation forced to the angle
     * ExecutorProvider.exifRotation returns for its path.
     */
    fun loadPreviewImage() {
        val uri = currentPhotoUri
        val pathFromUri = ImageCompressor.getPathFromUri(uri)
        val rotationOptions = RotationOptions.forceRotation(ExecutorProvider.exifRotation(pathFromUri))
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setRotationOptions(rotationOptions).build())
            .build()
        previewImage?.controller = controller
    }

    /**
     * Reports false before initialization completes, even when the device has the requested lens.
     */
    fun isCameraAvailable(selector: CameraSelector): Boolean {
        return cameraBound && lifecycleCameraController.hasCamera(selector)
    }

    fun isFlashSupported(): Boolean {
        // When cameraInfo is null, the elvis operator yields true, so callers treat flash as
        // supported.
        return lifecycleCameraController.cameraInfo?.hasFlashUnit() ?: true
    }

    fun takePhoto() {
        // Returns at once when ThrottleGate reports a call within 1000 ms; otherwise both capture
        // buttons are disabled until the capture finishes.
        if (ThrottleGate.INSTANCE.isThrottled(1000L)) return
        shutterButton?.setEnabled(false)
        confirmButton?.setEnabled(false)
        val metadata = ImageCapture.Metadata()
        // Front-lens captures are written mirrored horizontally.
        metadata.setReversedHorizontal(cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA)
        // The file name is the millisecond timestamp plus .jpg; this output path is later given to
        // saveToGalleryAsync in both the editor branch and the no-edit branch.
        val output = ImageCompressor.generateOutputPath("${System.currentTimeMillis()}.jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(File(output)).setMetadata(metadata).build()
        lifecycleCameraController.setEnabledUseCases(3)
        context?.let {
            lifecycleCameraController.takePicture(
                outputOptions,
                ExecutorProvider.getMainExecutor(it),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        currentPhotoUri = outputFileResults.savedUri
                        // Only the shutter is re-enabled here; confirm stays disabled until a
                        // PhotoEvent arrives or an error occurs, and a null savedUri ends the
                        // callback at this point.
                        shutterButton?.isEnabled = true
                        val uri = currentPhotoUri ?: return
                        if (cameraConfig?.needEdit == true) {
                            // This branch returns after it starts compression and posting
                            // PhotoCapturedEvent, so the editor below is not launched.
                            if (cameraConfig?.supportBeautyMode == true && !DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())) {
                                LogFacade.getLogger().d(
                                    "NewApp",
                                    "\u3010CameraFragment\u3011[captureImage] config?.supportBeautyMode == true\uff08\u4f7f\u7528FE\u7684\u7f8e\u989c\u80fd\u529b\uff09, \u8fd4\u56de BrowserDetailActivity, currentPhotoUri: "
                                            + currentPhotoUri
                                )
                                // Compression targets the file's current length and writes to a
                                // path generated from the original; if compressed is false the
                                // original path is kept, and the event carries the saved path when
                                // ImageSaver succeeds, otherwise the compressed one.
                                val path = ImageCompressor.getPathFromUri(uri)
                                val size = ImageCompressor.getFileLength(path)
                                val outputPath = ImageCompressor.generateOutputPath(path)
                                ImageCompressor.compressToTargetLengthAsync(path, size, outputPath, object : ImageCompressor.CompressCallback {
                                    override fun onResult(success: Boolean, compressed: Boolean, cached: Boolean) {
                                        val compressedPath = if (compressed) outputPath else path
                                        ImageSaver.save(path, compressedPath) { savedPath, saved, _ ->
                                            val resultUri = Uri.parse(if (saved) savedPath else compressedPath)
                                            BdEventBus.getDefault().post(PhotoCapturedEvent(resultUri, true))
                                        }
                                    }
                                })
                                return
                            }
                            val selfieMode = cameraConfig?.selfieMode ?: false
                            val selfieEditMode = cameraConfig?.selfieEditMode ?: false
                            // Edit modes handed to the photo editor: 1 normal, 3/4 restricted devices, 5 simple selfie
                            val liteDevice = DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())
                            // For example, selfieMode on a low-end device gives 3 even with
                            // simpleSelfie; selfieMode with simpleSelfie true on other devices
                            // gives 5; selfieEditMode gives 4 on a low-end device and 1 elsewhere.
                            val editMode = if (selfieMode && liteDevice) {
                                3
                            } else if (selfieEditMode && liteDevice) {
                                4
                            } else if (selfieMode) {
                                if (cameraConfig?.simpleSelfie == true) 5 else 1
                            } else {
                                1
                            }
                            val config = PhotoEditConfig.Builder()
                                .setUri(uri)
                                .setPosition(editMode)
                                .setSourceType(cameraConfig?.sourceType)
                                .setSource(cameraConfig?.source)
                                .setScene(cameraConfig?.scene)
                                .setQuality(cameraConfig?.quality)
                                .setMaxFileSize(cameraConfig?.maxFileSize)
                                .setExtra(cameraConfig?.extraData)
                                .build()
                            // On an edit result, the capture file at output is saved to the
                            // gallery and the editor's uri, type and resource become the activity
                            // result; onCancel leaves the screen unchanged.
                            val listener = object : PhotoDataListener {
                                override fun onResult(data: PhotoData) {
                                    saveToGalleryAsync(output)
                                    returnResult(data.uri, data.type, data.resource)
                                }

                                override fun onCancel() {
                                }
                            }
                            // The beauty editor is used only when simpleSelfie is explicitly
                            // false, because a null Boolean is not equal to false and falls
                            // through to launchEdit.
                            if (selfieMode && cameraConfig?.simpleSelfie == false && !liteDevice) {
                                PhotoEditLauncher.launchBeautyEdit(activity, this@CameraAlbumFragment, config, listener)
                                return
                            }
                            PhotoEditLauncher.launchEdit(activity, this@CameraAlbumFragment, config, listener)
                        } else {
                            // Without needEdit, the gallery copy is made in the background and the
                            // capture URI is returned at once.
                            saveToGalleryAsync(output)
                            returnResult(uri, PhotoData.DataType.TYPE_NORMAL, null)
                        }
                    }

                    // Restores both buttons; runCatching wraps the toast because requireContext
                    // throws when the fragment is no longer attached.
                    override fun onError(exception: ImageCaptureException) {
                        val message = "\u62cd\u6444\u5931\u8d25: " + exception.message
                        runCatching {
                            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        }
                        exception.printStackTrace()
                        shutterButton?.isEnabled = true
                        confirmButton?.isEnabled = true
                    }
                }
            )
        }
    }

    /**
     * Turning flash on is skipped when it is unsupported, leaving flashMode off; the controller is
     * set to flashMode either way.
     */
    fun cycleFlashMode() {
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
     * Reads and writes the controller's flash mode directly and does not update flashMode or the
     * flash button's icon.
     */
    fun toggleFlashIcon() {
        if (lifecycleCameraController.imageCaptureFlashMode == ImageCapture.FLASH_MODE_OFF) {
            footerIcon?.setImageResource(R.mipmap.camera_flash_on)
            lifecycleCameraController.setImageCaptureFlashMode(ImageCapture.FLASH_MODE_ON)
        } else {
            footerIcon?.setImageResource(R.mipmap.camera_flash_off)
            lifecycleCameraController.setImageCaptureFlashMode(ImageCapture.FLASH_MODE_OFF)
        }
    }

    /**
     * When the other lens is unavailable or the camera is not yet bound, the selector stays the
     * same but is still reapplied.
     */
    fun switchCamera() {
        if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            if (isCameraAvailable(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            }
        } else {
            if (isCameraAvailable(CameraSelector.DEFAULT_BACK_CAMERA)) {
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            }
        }
        lifecycleCameraController.setCameraSelector(cameraSelector)
    }

    // Writes the captured photo, rotated upright, into the system gallery
    fun saveToGalleryAsync(path: String) {
        // Taken before posting, so the background task uses the application context rather than
        // the fragment.
        val appContext = context?.applicationContext
        ExecutorUtilsExt.postOnElastic({
            try {
                val bitmap = BitmapFactory.decodeFile(path)
                val rotation = ImageCompressor.readExifMatrix(path)
                // When the third value of the EXIF result is true, its first value is applied as a
                // matrix to a filtered copy of the bitmap; otherwise the decoded bitmap is
                // inserted unchanged.
                val result = if (rotation.third) {
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotation.first, true)
                } else {
                    bitmap
                }
                // The gallery title is the current time followed by a random integer; any
                // exception from decoding or inserting is swallowed.
                MediaStore.Images.Media.insertImage(
                    appContext?.contentResolver, result,
                    "" + System.currentTimeMillis() + Random().nextInt(), null
                )
            } catch (e: Exception) {
            }
            // Posted after every attempt, whether the insert succeeded or not.
            BdEventBus.getDefault().post(GallerySavedEvent())
        }, "delete_bitmap", 3)
    }

    /**
     * Puts the URI, type and resource under "uri", "type" and "resource"; when there is no
     * activity, nothing is set or finished.
     */
    fun returnResult(imageUri: Uri?, type: PhotoData.DataType?, extraInfo: String?) {
        val intent = Intent().also {
            it.putExtra("uri", imageUri)
            it.putExtra("type", type)
            it.putExtra("resource", extraInfo)
        }
        // The activity is finished right after the result is set.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }
}
