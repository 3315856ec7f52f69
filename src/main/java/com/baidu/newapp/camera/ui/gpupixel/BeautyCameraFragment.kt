/*
 * Runs a beauty-filter camera screen. It reads a CameraConfig from the fragment arguments,
 * connects the preview view to a CameraController and BeautyFilterManager, and binds the capture
 * and result buttons. A capture goes through uploadPhoto, which throttles taps, disables the
 * buttons and asks the controller for a photo Uri. onPhotoReady then opens an edit screen chosen
 * from the config, or returns the Uri straight to the host activity. Any returned photo with a
 * non-null path is also inserted into the system gallery on a background executor, and onDestroy
 * releases the controller and the shared filters.
 */
package com.baidu.newapp.camera.ui.gpupixel

import camerabase.BaseCameraFragment
import camerabase.ExecutorProvider
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import photoedit.PhotoEditLauncher
import photoedit.PhotoEvent
import photoedit.PhotoDataListener
import com.baidu.newapp.camera.beauty.panel.BeautyDialog
import com.baidu.newapp.camera.beauty.panel.BeautyLogger
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.newapp.PhotoData
import com.baidu.newapp.config.PhotoEditConfig
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.pixpark.gpupixel.GPUPixel
import cameraevent.GallerySavedEvent
import app.throttle.ThrottleGate
import camera.beauty.BeautyFilterManager
import camera.beauty.CameraController
import camera.beauty.ViewportFitter
import cameraconfig.CameraConfig
import app.image.ImageCompressor
import com.facebook.imagepipeline.common.RotationOptions
import com.wantalk.xiaoyan.R
import java.io.File
import java.util.Random

class BeautyCameraFragment : BaseCameraFragment() {

    private var previewView: BeautyCameraPreviewView? = null
    private var cameraController: CameraController? = null

    // 拍摄区域
    private var captureLayout: View? = null
    private var toggleButton: ImageView? = null   // 闪光灯切换
    private var shutterButton: View? = null       // 快门拍照
    private var albumButton: View? = null
    private var beautyButton: View? = null
    private var settingsButton: View? = null

    // 结果区域
    private var resultLayout: View? = null

    private var topPanel: ViewGroup? = null
    private var hintView: TextView? = null
    private var beautyPanel: ViewGroup? = null
    private var photoPreview: SimpleDraweeView? = null
    private var statusBarLayout: LinearLayout? = null
    private var resultPanel: ViewGroup? = null
    private var bottomPanel: ViewGroup? = null
    private var confirmButton: View? = null
    private var galleryButton: View? = null
    private var takePhotoButton: View? = null
    private var placeholderButton: View? = null
    private var backButton: ImageView? = null
    private var watermarkView: ImageView? = null
    private var tipView: TextView? = null

    /**
     * Read from the "data" argument; it stays null when that argument is missing or is not a
     * CameraConfig, and then every config check below takes its false branch, so needEdit is false
     * and a photo is returned without editing.
     */
    private var config: CameraConfig? = null
    /**
     * Set by onPause, so onResume restarts the controller only after a real pause and not on the
     * first resume.
     */
    private var paused = false
    /**
     * Source for the Fresco preview in loadPhotoPreview; the settings button clears it before
     * going back to the capture layout.
     */
    private var photoUri: Uri? = null
    /**
     * Application context kept for the background gallery insert, which can run after the fragment
     * has lost its context.
     */
    private var appContext: Context? = null
    private var defaultFlashMode = 2
    private var cameraFacing: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    /**
     * Main-looper handler, used only to post and remove hideTask.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Hides only the hint text; topPanel itself stays visible after the delay.
     */
    private var hideTask: Runnable = Runnable {
        hintView?.visibility = View.GONE
    }

    override fun getLayoutResId(): Int = R.layout.camera_beauty_fragment

    override fun onInitialize() {
        val bundle = arguments
        config = bundle?.getSerializable("data") as? CameraConfig
        initViews()
        // Re-enables the confirm button whenever a PhotoEvent arrives on the bus.
        BdEventBus.getDefault().register(
            this,
            PhotoEvent::class.java,
            1
        ) {
            confirmButton?.isEnabled = true
        }
    }

    private fun initViews() {
        initPreview()
        photoPreview = rootView?.findViewById(R.id.photo_preview)

        toggleButton = rootView?.findViewById(R.id.position_switch)
        captureLayout = rootView?.findViewById(R.id.layout_top)
        albumButton = rootView?.findViewById(R.id.zuo_left)
        shutterButton = rootView?.findViewById(R.id.takePicture)
        beautyButton = rootView?.findViewById(R.id.you_right)
        settingsButton = rootView?.findViewById(R.id.fanhui_back)
        placeholderButton = rootView?.findViewById(R.id.beauty_camera_placeholder)

        resultLayout = rootView?.findViewById(R.id.yes_no)
        confirmButton = rootView?.findViewById(R.id.beauty_confirm)
        bottomPanel = rootView?.findViewById(R.id.bottom_panel)
        bottomPanel?.setVisibility(View.VISIBLE)

        // 其他视图
        topPanel = rootView?.findViewById(R.id.top_panel)
        hintView = rootView?.findViewById(R.id.beauty_wink_hint)
        beautyPanel = rootView?.findViewById(R.id.beauty_panel)
        statusBarLayout = rootView?.findViewById(R.id.beauty_status_bar_layout)
        resultPanel = rootView?.findViewById(R.id.result_panel)
        galleryButton = rootView?.findViewById(R.id.beauty_gallery)
        takePhotoButton = rootView?.findViewById(2131560402)
        backButton = rootView?.findViewById(R.id.beauty_back)
        watermarkView = rootView?.findViewById(R.id.beauty_watermark)
        tipView = rootView?.findViewById(R.id.beauty_tip)

        // Pads the status-bar layout down by the status bar height so its content is not drawn
        // under the system bar.
        statusBarLayout?.setPadding(0, DeviceUtils.ScreenInfo.getStatusBarHeight(), 0, 0)

        if (config?.showTopPanel == true) {
            topPanel?.setVisibility(View.VISIBLE)
            // Starts the 5-second timer that hides the hint; onDestroy cancels it under the same
            // showTopPanel condition.
            scheduleHide()
        } else {
            topPanel?.setVisibility(View.GONE)
        }

        // Watermark and tip show only for portrait configs that are not direct mode on phones; a
        // null directMode counts as not direct here.
        if (config?.portrait == true && config?.directMode != true && !DeviceUtils.isTablet(context)) {
            watermarkView?.setVisibility(View.VISIBLE)
            tipView?.setVisibility(View.VISIBLE)
        } else {
            watermarkView?.setVisibility(View.GONE)
            tipView?.setVisibility(View.GONE)
        }

        beautyPanel?.setVisibility(View.VISIBLE)
        resultPanel?.setVisibility(View.GONE)

        backButton?.setOnClickListener { activity?.finish() }
        previewView?.setFillMode(1)

        toggleButton?.setOnClickListener { toggleFlash() }
        // Shutter and confirm both go through uploadPhoto, while the right-hand button and the
        // take-photo button call takePhoto.
        shutterButton?.setOnClickListener { uploadPhoto() }
        albumButton?.setOnClickListener { activity?.finish() }
        beautyButton?.setOnClickListener { takePhoto() }
        takePhotoButton?.setOnClickListener { takePhoto() }
        // Discards the current photo Uri and switches back from the result layout to the capture
        // layout.
        settingsButton?.setOnClickListener {
            photoUri = null
            showPreview(false)
        }

        confirmButton?.setOnClickListener { uploadPhoto() }
        galleryButton?.setOnClickListener { showBeautyDialog() }

        placeholderButton?.setOnClickListener {
            // 占位视图，点击无操作
        }
    }

    private fun initPreview() {
        previewView = rootView?.findViewById(R.id.beauty_camera_preview)
        previewView?.setMirror(true)
        // Posted so the size is read after layout; before the first layout pass, width and height
        // are still 0.
        previewView?.let { view ->
            view.post { applyPreviewSize(view) }
        }
        val controller = CameraController(context, previewView)
        cameraController = controller
        BeautyFilterManager.attachFilters(previewView, controller)
        GPUPixel.setContext(context)
        context?.let {
            if (it is Activity) {
                // Keeps the screen on while the camera is open, but only when the host context is
                // an Activity.
                it.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    private fun applyPreviewSize(view: BeautyCameraPreviewView) {
        // ViewportFitter works out the viewport for the view's measured size and reports it
        // through the listener, which applies it to the view and requests a new layout.
        ViewportFitter.setTargetSize(
            object : ViewportFitter.LayoutChangeListener {
                override fun onViewportChanged(x: Int, y: Int, width: Int, height: Int) {
                    view.setViewport(x, y, width, height)
                    view.requestLayout()
                }
            },
            view.width,
            view.height
        )
    }

    private fun showBeautyDialog() {
        context?.let {
            val dialog = BeautyDialog(it, config)
            dialog.showDialog()
            // On dismiss, restores the panel that was faded out below and persists the slider
            // values the dialog changed.
            dialog.setOnDismissListener {
                beautyPanel?.alpha = 1f
                BeautyFilterManager.saveValues()
            }
            // Fades the beauty panel out over 500 ms while the dialog is open.
            beautyPanel?.animate()?.alpha(0f)?.setDuration(500)?.start()
            config?.statId?.let { statId ->
                BeautyLogger.log("beauty_btn", statId)
            }
        }
    }

    private fun toggleFlash() {
        cameraController?.let {
            // toggleFlash returns the new flash state, which picks the icon.
            updateFlashIcon(it.toggleFlash())
        }
    }

    private fun takePhoto() {
        cameraController?.takePicture()
        // Refreshes the icon from isFlashOn; a null controller gives null, which shows the closed
        // icon.
        updateFlashIcon(cameraController?.isFlashOn)
    }

    private fun uploadPhoto() {
        // Ignores taps that arrive within 1000 ms of an earlier accepted one.
        if (ThrottleGate.INSTANCE.isThrottled(1000L)) return

        shutterButton?.setEnabled(false)
        confirmButton?.setEnabled(false)
        // Both buttons stay disabled until the callback runs; they are re-enabled even when the
        // Uri is null, in which case nothing is returned.
        cameraController?.capture(object : CameraController.UploadCallback {
            override fun onResult(uri: Uri?) {
                uri?.let { onPhotoReady(it) }
                shutterButton?.setEnabled(true)
                confirmButton?.setEnabled(true)
            }
        })
    }

    private fun onPhotoReady(uri: Uri) {
        val metadata = ImageCapture.Metadata()
        // The mirror flag is true only when cameraFacing is the front camera.
        metadata.isReversedHorizontal = cameraFacing == CameraSelector.DEFAULT_FRONT_CAMERA
        val path = ImageCompressor.generateOutputPath("${System.currentTimeMillis()}.jpg")
        ImageCapture.OutputFileOptions.Builder(File(path)).setMetadata(metadata).build()
        if (config?.needEdit == true) {
            val portrait = config?.portrait ?: false
            // Example: portrait on a tablet gives 3; portrait on a phone with directMode true
            // gives 5; portrait with directMode false or null, or any non-portrait config, gives
            // 1.
            val editMode = if (portrait) {
                if (DeviceUtils.isTablet(context)) 3 else if (config?.directMode == true) 5 else 1
            } else {
                1
            }
            val editConfig = PhotoEditConfig.Builder()
                .setUri(uri)
                .setEditMode(editMode)
                .setSourceType(config?.sourceType)
                .setSource(config?.source)
                .setEntrance(config?.entrance)
                .setEditType(config?.editType)
                .setTaskId(config?.taskId)
                .setExtraType(config?.extraType)
                .build()
            // 人像模式在非直出且非平板时走人像编辑页
            if (portrait && config?.directMode == false && !DeviceUtils.isTablet(context)) {
                // Requires directMode to be exactly false, so a portrait config with a null
                // directMode gets edit mode 1 but falls through to launchEdit.
                PhotoEditLauncher.launchPortraitEdit(activity, this, editConfig, object : PhotoDataListener {
                    override fun onResult(data: PhotoData) {
                        // The edited file's path is sent to the gallery insert, and then the
                        // edited Uri, its type and its resource are returned to the caller.
                        deleteTempFile(data.uri?.path)
                        returnResult(data.uri, data.type, data.resource)
                    }

                    override fun onCancel() {
                    }
                })
                // Returns here so the general edit screen is not launched as well.
                return
            }
            PhotoEditLauncher.launchEdit(activity, this, editConfig, object : PhotoDataListener {
                override fun onResult(data: PhotoData) {
                    deleteTempFile(data.uri?.path)
                    returnResult(data.uri, data.type, data.resource)
                }

                override fun onCancel() {
                }
            })
        } else {
            // No edit step: the captured file goes to the gallery and its Uri is returned as
            // TYPE_NORMAL with no resource.
            deleteTempFile(uri.path)
            returnResult(uri, PhotoData.DataType.TYPE_NORMAL, null)
        }
    }

    private fun showPreview(show: Boolean) {
        if (show) {
            photoPreview?.visibility = View.VISIBLE
            loadPhotoPreview()
            captureLayout?.visibility = View.GONE
            resultLayout?.visibility = View.VISIBLE
        } else {
            photoPreview?.visibility = View.GONE
            // Clears the drawee so the discarded photo is no longer held by the preview.
            photoPreview?.setImageURI("")
            captureLayout?.visibility = View.VISIBLE
            resultLayout?.visibility = View.GONE
        }
    }

    private fun loadPhotoPreview() {
        val path = ImageCompressor.getPathFromUri(photoUri)
        // Forces the EXIF rotation on the Fresco request so the preview appears upright whatever
        // orientation the file was saved in.
        val orientation = ExecutorProvider.exifRotation(path)
        val rotationOptions = RotationOptions.forceRotation(orientation)
        val request = ImageRequestBuilder.newBuilderWithSource(photoUri)
            .setRotationOptions(rotationOptions)
            .build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .build()
        photoPreview?.controller = controller
    }

    private fun returnResult(uri: Uri?, dataType: PhotoData.DataType?, resource: String?) {
        // The host reads the result through the keys "uri", "type" and "resource"; finishing the
        // activity right after setResult delivers them.
        val intent = Intent()
        intent.putExtra("uri", uri)
        intent.putExtra("type", dataType)
        intent.putExtra("resource", resource)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun deleteTempFile(path: String?) {
        if (path == null) return
        // Keeps the previously stored application context when the fragment is already detached
        // and context is null.
        appContext = context?.applicationContext ?: appContext
        // Runs the decode and gallery insert off the main thread on the elastic executor under the
        // task name "delete_bitmap".
        ExecutorUtilsExt.postOnElastic(Runnable { saveBitmapToGallery(path) }, "delete_bitmap", 3)
    }

    private fun saveBitmapToGallery(path: String?) {
        try {
            val bitmap = BitmapFactory.decodeFile(path)
            // The returned triple's third value says whether the image needs transforming, and its
            // first value is the matrix to apply.
            val exifData = ImageCompressor.readExifMatrix(path.orEmpty())
            var newBitmap = bitmap
            if (exifData.third) {
                // Rebuilds the bitmap through the EXIF matrix with filtering on, so the gallery
                // copy has the orientation that the EXIF tag describes.
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, exifData.first, true)
            }
            MediaStore.Images.Media.insertImage(
                appContext?.contentResolver,
                newBitmap,
                System.currentTimeMillis().toString() + Random().nextInt(),
                null
            )
        } catch (e: Exception) {
            // ignore
        }
        // Posted after the try block, so listeners get GallerySavedEvent whether or not the insert
        // succeeded.
        BdEventBus.getDefault().post(GallerySavedEvent())
    }

    private fun updateFlashIcon(flashMode: Boolean?) {
        // Only an explicit true shows the open icon; false and null both show the closed one.
        if (flashMode == true) {
            toggleButton?.setBackgroundResource(R.drawable.icon_flash_open)
        } else {
            toggleButton?.setBackgroundResource(R.drawable.icon_flash_close)
        }
    }

    private fun scheduleHide() {
        mainHandler.postDelayed(hideTask, 5000L)
    }

    /**
     * Removes a pending hideTask; doing so does nothing if none is queued.
     */
    private fun cancelHide() {
        mainHandler.removeCallbacks(hideTask)
    }

    override fun onDestroy() {
        // The hide task is only ever scheduled when showTopPanel is true, so it is only cancelled
        // in that case.
        if (config?.showTopPanel == true) {
            cancelHide()
        }
        // Releases the camera and then the shared filter state before the base class tears down.
        cameraController?.destroy()
        BeautyFilterManager.release()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            cameraController?.onResume()
            paused = false
        }
    }

    override fun onPause() {
        super.onPause()
        cameraController?.onPause()
        paused = true
    }

    override fun onBackPressed() {
        // isShown is true only when the result layout and all its ancestors are visible; in that
        // case back returns to the capture view instead of closing the screen.
        if (resultLayout?.isShown == true) {
            showPreview(false)
        } else {
            activity?.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to PhotoEditLauncher without filtering by request code; the edit
        // screens are started with this fragment as their host.
        PhotoEditLauncher.onActivityResult(requestCode, resultCode, data)
    }

    companion object
}
