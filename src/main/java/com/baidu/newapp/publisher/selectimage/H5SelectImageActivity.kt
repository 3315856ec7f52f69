/*
 * Hosts an album picker for a web page. It reads the selection options from the launching intent,
 * embeds an AlbumFragment, and sends the picked URIs down one of three paths. With portrait cut
 * set, the first image goes to a photo editor, on some devices only after an upload. With one pick
 * and clipping set, it opens an in-page clip view. Otherwise the images pass through the convert
 * and compress steps to deliverImages. Results reach the page as JSON through the JsCallback
 * registered under callbackTag. onCreate looks up an existing fragment before readIntentExtras, so
 * a restored fragment is reused rather than added twice.
 */
package com.baidu.newapp.publisher.selectimage

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import album.fragment.AlbumFragment
import album.fragment.BottomPopupDialog
import album.model.AlbumConfig
import album.model.AlbumImage
import util.ImageValidator
import app.duplex.log.LogFacade
import app.image.ImageCompressor
import app.image.ToastUtils
import com.baidu.android.ext.widget.dialog.BdAlertDialog
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.newapp.config.PhotoEditConfig
import com.baidu.newapp.widget.view.PictureView
import com.baidu.searchbox.ui.UniversalLoadingDialog
import com.baidu.searchbox.widget.TitleBar
import java.io.File
import bridge.AppLoggerProvider
import bridge.FileUrlConverter
import bridge.JsCallback
import org.json.JSONArray
import org.json.JSONObject
import photoedit.PhotoEditLauncher
import util.ViewUtils as ViewFinder
import albumstats.AlbumStats
import com.baidu.android.util.concurrent.UiThreadUtils
import com.wantalk.xiaoyan.R
import upload.ImageUploader

/**
 * H5选择图片入口
 * */
class H5SelectImageActivity : BaseActivity() {
    /**
     * Filled by saveBarColors after the first layout pass. While it is null, applyBarColors leaves
     * that bar unchanged.
     */
    private var originalStatusBarColor: Int? = null
    private var originalNavigationBarColor: Int? = null
    /**
     * Acts only when maxSelectCount is 1; onSelectCompletion then opens the clip view instead of
     * delivering the image directly.
     */
    private var needClip: Boolean = false
    /**
     * Passed to PictureView.setImageUri each time a clip starts.
     */
    private var clipRatio = 0f
    private var needUpload = false
    /**
     * A positive value sends non-empty selections through compressAsync; the default 0 skips that
     * step. It is also copied into the album config.
     */
    private var sizeLimit = 0f
    /**
     * Key under which the page's JsCallback is looked up in sendResultToH5. A null or empty value
     * makes readIntentExtras call finish().
     */
    internal var callbackTag: String? = null
    private var loadingDialog: UniversalLoadingDialog? = null
    private var progressDialog: BottomPopupDialog? = null

    // 以下为JsApi选择图片参数
    private var appId = 0
    /**
     * Routes every confirmed selection to the photo editor branch of onSelectCompletion instead of
     * clip or delivery.
     */
    private var agentPortraitCut = false
    /**
     * Together with agentPortraitCut, an immediate selection closes the page at once. It also
     * picks launchPhotoEdit over launchPortraitCutEdit and upload variant 100 over 101.
     */
    private var agentNormalOpen = false
    /**
     * Lifts the 9-image cap. Without agentPortraitCut, onSelectCompletion takes neither of its
     * branches when this is set.
     */
    private var multipleImagesUpload = false
    private var images: String? = null
    private var avatarSizeLimit = 0
    private var agentSizeLimit = 0L
    internal val logTag = "H5SelectImageActivity"

    /** 相册组件 */
    private var albumFragment: AlbumFragment? = null

    /**
     * 最大可选照片数量
     * */
    private var maxSelectCount = 1

    /** H5扩展字段 */
    internal var h5Ext: String = ""

    /**
     * Lazy lookups resolve on first access, so they only work after setContentView in onCreate.
     */
    private val rootView by lazy { findViewById<ViewGroup>(R.id.album_root) }

    private val albumContainer by lazy { findViewById<FrameLayout>(R.id.album_container) }

    private val maskView by lazy { findViewById<View>(R.id.surf_beta_mask_top_corner) }

    private val clipContainer by lazy {
        findViewById<FrameLayout>(R.id.clip_root)
    }
    /**
     * Inflated on the first startClip and kept, so later clips reuse the same views and listeners.
     */
    private var clipView: ViewGroup? = null

    /**
     * Installs a transparent title bar with no divider or shadow, using one style for both day and
     * night mode.
     */
    override fun initSystemBar() {
        super.initSystemBar()
        val titleBar = TitleBar(this)
        val barStyle = TitleBar.BarStyle.BarStyleBuilder().setShowDivider(false).setShowShadow(false)
            .setTransparent(true)
        titleBar.dayStyle = barStyle.build()
        titleBar.nightStyle = barStyle.build()
        setTitleBar(titleBar)
    }

    /**
     * Copies the intent extras into fields, clamps the pick count, then configures and attaches
     * the album fragment.
     */
    private fun readIntentExtras() {
        intent.run {
            maxSelectCount = getIntExtra("intent_key_max_select_count", 1)
            needClip = getBooleanExtra("intent_key_need_clip", false)
            clipRatio = getFloatExtra("intent_key_clip_ratio", 0f)
            needUpload = getBooleanExtra("intent_key_need_upload", false)
            sizeLimit = getFloatExtra("intent_key_size_limit", 0f)
            callbackTag = getStringExtra("intent_key_callback_tag")
            appId = getIntExtra("intent_key_app_id", 0)
            agentPortraitCut = getBooleanExtra("intent_key_agent_portrait_cut", false)
            agentNormalOpen = getBooleanExtra("intent_key_agent_normal_open", false)
            multipleImagesUpload =
                getBooleanExtra("intent_key_agent_multiple_images_upload", false)
            images = getStringExtra("images")
            avatarSizeLimit = getIntExtra("intent_key_agent_avatar_size_limit", 0)
            agentSizeLimit = getLongExtra("intent_key_agent_size_limit", 0L)
            h5Ext = getStringExtra("intent_key_h5_ext") ?: ""
        }

        // finish() only schedules closing, so the fragment setup below still runs.
        if (callbackTag.isNullOrEmpty()) {
            finish()
        }
        // 多图上传时不限制最多9张
        if (multipleImagesUpload) {
            AlbumStats.markMultipleUpload()
        } else {
            // Example: 12 requested without multi-upload becomes 9; with multi-upload 12 stays 12.
            // A request of 0 becomes 1 in either case.
            if (maxSelectCount > 9) maxSelectCount = 9
        }
        if (maxSelectCount < 1) maxSelectCount = 1

        // Reuses the fragment captured in onCreate after recreation. Either way, a fresh
        // AlbumConfig is built from the current extras.
        val fragment = (albumFragment ?: AlbumFragment()).apply {
            val config = AlbumConfig().apply {
                isSupportSingle = (maxSelectCount == 1)
                // Receives the clamped maximum pick count.
                initialized = maxSelectCount   // = max count
                isAgentPortraitCut = agentPortraitCut
                isAgentMultipleImagesUpload = multipleImagesUpload
                isNormalOpen = agentNormalOpen
                agentUploadImages = images
                sizeLimit = this@H5SelectImageActivity.sizeLimit
                avatarSizeLimit = this@H5SelectImageActivity.avatarSizeLimit
                agentSizeLimit = this@H5SelectImageActivity.agentSizeLimit
                selectCallbackTag = callbackTag
                fromSource = "from_agent"
                appId = this@H5SelectImageActivity.appId
            }
            albumConfig = config
            /**
             * 选择图片回调
             * @param uris 选定的图片的uri
             * */
            onSelectCallback = { uris, immediate ->
                onSelectCompletion(uris, immediate)
            }
            // The preview's done: its picks go on as the album's confirm sends them.
            onResultCallback = { paths ->
                onSelectCompletion(paths.map { Uri.parse(it) }, false)
            }
            // Inside apply, this is the fragment. It is the lifecycle owner, so the observer stops
            // with the fragment, and it is the target whose confirm button gets updated.
            selectedImages.observe(this, Observer { updateConfirmButton(this, it) })
        }

        // Adds the fragment only when it is not already attached, which is the case for one
        // restored by the fragment manager.
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.album_container, fragment)
                commit()
            }
        }
        // These callbacks are set outside apply and are reassigned on every call, so a reused
        // fragment also gets them.
        fragment.onCancelCallback = {
            finish()
        }
        fragment.onConfirmCallback = {
            confirmSelectedImages()
        }
        // Here needUpload is the lambda's parameter, not the field of the same name. The page
        // closes only when it is true and both agent flags are set.
        fragment.onFileSelected = { imgUris, needUpload ->
            if (needUpload == true && this.agentPortraitCut && this.agentNormalOpen) {
                finish()
            }
        }
        this.albumFragment = fragment
    }

    /**
     * Runs from rootView.post in onCreate, so it reads the window colours after setImmersive and
     * the first layout.
     */
    private fun saveBarColors() {
        originalStatusBarColor = window?.statusBarColor
        originalNavigationBarColor = window?.navigationBarColor
    }

    /**
     * true paints both bars black for the clip view; false restores the saved colours. A bar with
     * no saved colour is left alone.
     */
    private fun applyBarColors(darken: Boolean) {
        originalStatusBarColor?.let { statusBarColor ->
            if (darken) {
                window?.statusBarColor = Color.BLACK
            } else {
                window?.statusBarColor = statusBarColor
            }
        }

        originalNavigationBarColor?.let { navBarColor ->
            if (darken) {
                window?.navigationBarColor = Color.BLACK
            } else {
                window?.navigationBarColor = navBarColor
            }
        }
    }

    /**
     * Shows the blocking loading dialog before handing off. sendResultToH5 and deliverImages
     * dismiss it.
     */
    private fun convert2JpegIfNeed(albumImages: List<AlbumImage>) {
        showLoadingDialog()
        albumImages.forEach {
            LogFacade.getLogger()
                .d(logTag, "convert2JpegIfNeed albumImages:${it.path}, needUpload:$needUpload")
        }

        convertAsync(albumImages) { converted, _ ->
            compressImages(converted)
        }
    }

    /** 处理相册选中的图片，根据需要进行压缩 */
    private fun compressImages(albumImages: List<AlbumImage>) {
        albumImages.forEach {
            LogFacade.getLogger()
                .d(logTag, "compressImage albumImages:${it.path}, needUpload:$needUpload")
        }

        // An empty list goes straight to deliverImages, which sends nothing to the page but still
        // finishes.
        if (sizeLimit > 0 && albumImages.isNotEmpty()) {
            compressAsync(albumImages)
            { compressed ->
                deliverImages(compressed)
            }
        } else {
            deliverImages(albumImages)
        }
    }

    override fun onNightModeChanged(mode: Boolean) {
        super.onNightModeChanged(mode)
        // Reapplies the mask colour so it follows the new mode's resources.
        updateMaskView()
    }

    /**
     * Sets the transparent resource colour and drops the mask's alpha to 0.8.
     */
    private fun updateMaskView() {
        ViewFinder.setBackgroundColor(maskView, R.color.surf_beta_transparent)
        maskView.alpha = 0.8f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_image)

        // Slides in from the bottom; the finish override plays the matching slide-out.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)

        // After recreation the fragment manager restores the AlbumFragment itself. Capturing it
        // here lets readIntentExtras reuse it.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            supportFragmentManager.fragments.forEach {
                if (it is AlbumFragment) {
                    albumFragment = it
                }
            }
        }
        // The layout is immersive, so the album is pushed down by the status bar height.
        albumContainer.setPadding(0, DeviceUtils.ScreenInfo.getStatusBarHeight(), 0, 0)
        setImmersive(true)
        rootView.post { saveBarColors() }
        readIntentExtras()
        updateMaskView()
    }

    /**
     * Shared end point for confirm, preview results and fragment selection. It validates the URIs
     * into AlbumImages, then picks the editor, clip or delivery path.
     */
    private fun onSelectCompletion(uris: List<Uri>, immediate: Boolean?) {
        if (immediate == true && this.agentPortraitCut &&
            this.agentNormalOpen) {
            finish()
            return
        }
        uris.forEach {
            LogFacade.getLogger().d(logTag, "onSelectCompletion uris:${it.path}")
        }
        // URIs that ImageValidator cannot turn into an AlbumImage are dropped silently.
        val albumImages = uris.mapNotNull {
            ImageValidator.getAlbumImage(it)
        }
        // With no valid image, the page shows a toast and finishes. The branches below then see an
        // empty list: the portrait branch returns at getOrNull, the clip branch skips, and
        // delivery sends nothing.
        if (albumImages.size == 0) {
            ToastUtils.showToast(this, R.string.select_image_no_selected)
            finish()
        }

        if (this@H5SelectImageActivity.agentPortraitCut) {
            val albumImage = albumImages.getOrNull(0)
            if (albumImage == null) {
                return
            }

            // config parameters
            val config = if (DeviceUtils.isLowEndDevice(this)) {
                PhotoEditConfig.Builder().setUri(albumImage.uri)
                    .setPosition(3)
                    .setShowGuide(this.agentNormalOpen)
                    .setTitle(this.callbackTag).setMaxCount(this.avatarSizeLimit)
                    .setTimeLimit(this.agentSizeLimit)
                    .setRequestCode(this.appId)
                    .build()
            } else {
                PhotoEditConfig.Builder().setUri(albumImage.uri)
                    .setPosition(
                        if (immediate == true) 1
                        else 0
                    )
                    .setShowGuide(this.agentNormalOpen)
                    .setTitle(this.callbackTag).setMaxCount(this.avatarSizeLimit)
                    .setTimeLimit(this.agentSizeLimit)
                    .setRequestCode(this.appId)
                    .build()
            }

            // Low-end devices open launchPhotoEdit with no upload. Elsewhere an immediate pick
            // opens an editor at once, chosen by agentNormalOpen, and any other pick uploads first
            // through uploadImage.
            if (DeviceUtils.isLowEndDevice(this)) {
                PhotoEditLauncher.launchPhotoEdit(this, this.albumFragment, config) {
                    finish()
                }
            } else {
                if (immediate == true) {
                    if (this@H5SelectImageActivity.agentNormalOpen) {
                        PhotoEditLauncher.launchPhotoEdit(this, this.albumFragment, config) {
                            finish()
                        }
                    } else {
                        PhotoEditLauncher
                            .launchPortraitCutEdit(this, this.albumFragment, config) {
                                finish()
                            }
                    }
                } else {
                    // 先上传图片再进入编辑
                    val path = ImageCompressor.getPathFromUri(albumImage.uri)

                    uploadImage(path, config)
                }
            }

        } else if (!multipleImagesUpload) {
            // 单选且需要裁切时进入裁切页面
            if (maxSelectCount == 1 && needClip) {
                // Only the first image is clipped; any others are ignored.
                albumImages.getOrNull(0)?.let { startClip(it) }
            } else {
                convert2JpegIfNeed(albumImages)
            }
        }
    }

    /**
     * Darkens the bars, blocks swipe-back and shows the clip container. The first call inflates
     * the clip layout and wires its buttons; later calls only load the new image.
     */
    private fun startClip(albumImage: AlbumImage) {
        LogFacade.getLogger().d(logTag, "doClip path:" + albumImage.path)
        applyBarColors(true)
        swipeBackEnabled = false
        clipContainer.visibility = View.VISIBLE
        val currentClipView = clipView
        if (currentClipView == null) {
            clipView = LayoutInflater.from(this)
                .inflate(R.layout.activity_clip_image, clipContainer, true) as? ViewGroup
            val cancelBtn = clipView?.findViewById<View>(R.id.clip_cancel_btn)
            val pictureView = clipView?.findViewById<PictureView>(R.id.clip_picture_view)
            val confirmBtn = clipView?.findViewById<View>(R.id.clip_confirm_btn)
            // Cancel restores the saved bar colours, hides the clip area and re-enables
            // swipe-back, leaving the album open for another pick.
            cancelBtn?.setOnClickListener {
                applyBarColors(false)
                // 隐藏裁切区域
                clipContainer.visibility = View.GONE
                swipeBackEnabled = true
            }
            // Confirm clips to a file. A null or empty result only re-enables swipe-back.
            // Otherwise the clipped file goes through convert2JpegIfNeed, which ends in
            // deliverImages and finish().
            confirmBtn?.setOnClickListener {
                val clipPath = pictureView?.clip()?.path ?: ""
                LogFacade.getLogger().d(logTag, "doClip clipPath :$clipPath")
                if (clipPath.isNotEmpty()) {
                    val jpegs = listOf(ImageValidator.getAlbumImageFromPath(clipPath))
                    convert2JpegIfNeed(jpegs)
                }
                swipeBackEnabled = true
            }
            // The listeners above capture this first PictureView, which is the same one the else
            // branch later reuses.
            pictureView?.setImageUri(albumImage.uri, clipRatio)
        } else {
            val pictureView = currentClipView.findViewById<PictureView>(R.id.clip_picture_view)
            pictureView?.setImageUri(albumImage.uri, clipRatio)
        }
    }

    /**
     *  将图片相关信息回传给h5页面
     */
    private fun deliverImages(albumImages: List<AlbumImage>) {
        // Keeps only images whose path is non-empty and exists on disk, so the page never gets a
        // local URL for a missing file.
        val localImages = albumImages.filter {
            it.path.let { path -> path != null && path.isNotEmpty() && File(path).exists() }
        }
        // The page gets the local images before any upload starts.
        sendResultToH5(localImages)
        // 关闭弹窗
        dismissLoadingDialog()

        if (needUpload) {
            localImages.forEach { image ->
                image.path?.let { localPath ->
                    LogFacade.getLogger().d(
                        logTag,
                        "uploadImage localPath:$localPath, width:${image.width}, height:${image.height}"
                    )
                    // Uploads are not awaited: finish() runs right after the loop, and each
                    // result (logged) goes to the page's callback when it comes.
                    ImageUploader.uploadFile(
                        appId, localPath, null, null,
                        UploadSuccessHandler(this, localPath, image),
                        UploadFailureHandler(this, localPath, image)
                    )
                }
            }
        }

        // Runs on every path, including when nothing was sent.
        finish()
    }

    /**
     * With no selection, the button is dimmed to 0.2 and shows the default text. Otherwise it is
     * opaque, and the count fills the format string; for example, 3 picks produce that string
     * formatted with 3.
     */
    private fun updateConfirmButton(
        fragment: AlbumFragment,
        selectedImages: List<String>?
    ) {
        if (selectedImages.isNullOrEmpty()) {
            fragment.getConfirmButton()?.alpha = 0.2f
            fragment.getConfirmButton()?.text =
                fragment.resources.getText(R.string.album_confirm_button_default_text)
        } else {
            fragment.getConfirmButton()?.alpha = 1.0f

            val format =
                fragment.resources.getString(R.string.album_confirm_button_text)
            val text = String.format(
                format,
                selectedImages.size
            )
            fragment.getConfirmButton()?.text = text
        }
    }

    /**
     * 处理"选择图片"
     */
    private fun confirmSelectedImages() {
        // Reads the current LiveData value; a null or empty selection makes the confirm tap do
        // nothing.
        val selected: List<String>? = this.albumFragment?.selectedImages?.value
        if (selected.isNullOrEmpty()) {
            return
        }
        this.albumFragment?.selectedImages?.value?.let { selectedImages ->
            val uris = selectedImages.map { Uri.parse(it) }
            onSelectCompletion(uris, false)
        }
    }

    /**
     * Every close, including the callbacks and the cancel path, plays the slide-out exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_to_bottom)
    }

    /** 上传图片，成功后进入编辑 */
    private fun uploadImage(path: String, config: PhotoEditConfig) {
        // showGuide, which is set from agentNormalOpen, picks both the upload variant and the
        // editor opened on success. With no network nothing happens and no dialog is shown. On
        // failure only the progress dialog is dismissed.
        if (config.showGuide == true) {
            if (ToastUtils.isNetworkAvailable(applicationContext)) {
                showProgressDialog()
                ImageUploader.uploadFile(
                    100, path, null, null,
                    {
                        dismissProgressDialog()
                        PhotoEditLauncher.launchPhotoEdit(this, this.albumFragment, config) {
                            finish()
                        }
                    },
                    {
                        dismissProgressDialog()
                    }
                )
            }
        } else {
            if (ToastUtils.isNetworkAvailable(applicationContext)) {
                showProgressDialog()
                ImageUploader.uploadFile(
                    101, path,
                    mapOf("type" to "1"), null,
                    {
                        dismissProgressDialog()
                        PhotoEditLauncher.launchPortraitCutEdit(this, this.albumFragment, config) {
                            finish()
                        }
                    },
                    {
                        dismissProgressDialog()
                    }
                )
            }
        }
    }

    private fun showProgressDialog() {
        // Dismisses any earlier dialog before replacing the reference, so only one progress dialog
        // is tracked at a time.
        dismissProgressDialog()

        BottomPopupDialog(this).also {
            it.show()
            this.progressDialog = it
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Close does nothing beyond dismissing. Retry reruns confirmSelectedImages on the fragment's
     * current selection.
     */
    private fun showUploadFailureDialog(context: Context, photoEditConfig: PhotoEditConfig) {
        BdAlertDialog.Builder(context)
            .setTitle(context.getString(R.string.file_editor_upload_failed))
            .setMessage(context.getString(R.string.file_editor_network_exception_retry)).setButtonOrientation(1)
            .addButton(
                BdAlertDialog.ButtonItem(
                    context.getString(R.string.camera_close),
                    R.id.btn_positive,
                    true,
                    2131495269,
                    { }
                )
            )
            .addButton(
                BdAlertDialog.ButtonItem(
                    context.getString(R.string.file_editor_retry),
                    R.id.btn_neutral,
                    true,
                    2131495270,
                    { confirmSelectedImages() }
                )
            ).create().show()
    }

    /**
     * 发送结果给H5
     */
    private fun sendResultToH5(albumImages: List<AlbumImage>) {
        // Builds one entry with localUrl, width and height for each image with a path. The
        // callback fires only when at least one entry exists.
        val localImages = JSONArray()
        albumImages.forEach {
            it.path?.let { path ->
                val localUrl = FileUrlConverter.toLocalUrl(path)
                val jsonObject = JSONObject().apply {
                    put("localUrl", localUrl)
                    put("width", it.width)
                    put("height", it.height)
                }
                localImages.put(jsonObject)
            }
        }

        if (localImages.length() > 0) {
            val resultJson = JSONObject().apply {
                put("localImages", localImages)
                // When h5Ext is not a valid JSON object, runCatching swallows the parse error and
                // the key is simply omitted.
                runCatching { put("h5Ext", JSONObject(h5Ext)) }
            }.toString()
            // If no callback is registered under callbackTag, the result is dropped.
            val jsCallback: JsCallback? = AppLoggerProvider.callbacks().get(callbackTag)
            jsCallback?.onResult(resultJson)
        }
        // 关闭弹窗
        dismissLoadingDialog()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * The dialog is created once and reused. It cannot be cancelled with back or an outside touch,
     * so it stays until code dismisses it.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = UniversalLoadingDialog.createDialog(this, R.string.preparing)
            loadingDialog?.run {
                setCancelWhenBackKey(false)
                setCancelWhenTouchOutside(false)
            }
        }

        loadingDialog?.show()
    }

    /**
     * Posts to the UI thread and passes back the same list, with null as the second argument.
     */
    private fun convertAsync(
        originalImages: List<AlbumImage>,
        completion: (List<AlbumImage>, Any?) -> Unit
    ) {
        UiThreadUtils.runOnUiThread {
            completion(originalImages, null)
        }
    }

    /**
     * Posts to the UI thread and passes back the same list unchanged.
     */
    private fun compressAsync(
        originalImages: List<AlbumImage>,
        completion: (List<AlbumImage>) -> Unit
    ) {
        UiThreadUtils.runOnUiThread {
            completion(originalImages)
        }
    }
}
