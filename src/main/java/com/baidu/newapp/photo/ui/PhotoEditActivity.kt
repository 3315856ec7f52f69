/*
 * Hosts a two-page picture editor: page 0 of the pager is a PhotoFragment showing the picture and
 * page 1 a QuestionFragment holding selected regions. A PhotoEditConfig read from the "data" extra
 * sets `mode` and `editMode`, which pick the layout, the transition and the startup flow. When
 * `editMode` is 0 or 1 outside mode 2, the picture is compressed, sent to
 * ImageApi.requestIdentify, and the returned IdentifyItem decides the page and selection shown.
 * The right button's tag, kept in step with the page, chooses between returning the photo URI and
 * returning the question state as JSON. Results go both to setResult and to PhotoEditLauncher.
 */
package com.baidu.newapp.photo.ui

import albumstats.AlbumStats
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import appcontext.AppContextHolder
import com.baidu.android.ext.widget.dialog.BdAlertDialog
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.newapp.PhotoData
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.newapp.config.PhotoEditConfig
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.searchbox.widget.TitleBar
import com.wantalk.xiaoyan.R
import editflow.PhotoEditFlow
import app.identify.IdentifyPageState
import identify.IdentifyItem
import identify.RectSelection
import imageapi.ImageApi
import app.image.ImageCompressor
import app.image.ToastUtils
import java.io.File
import photoedit.PhotoEditLauncher
import photoedit.PhotoEvent
import photoedit.PhotoStartEvent
import photoedit.ToggleConfig
import tracker.PhotoEditTracker

/**
 * Most exits post a PhotoEvent on the event bus before finishing; the retake dialog's finish
 * button is the exception.
 */
class PhotoEditActivity : BaseActivity(), View.OnClickListener {

    /**
     * Copied from config.position, 0 when absent. Branches use 0 (bottom slide-in), 1 (both
     * operator buttons), 2 (restore saved question state), 3 and 5 (crop-title layout, upload on
     * confirm) and 5 alone (result returned only after upload succeeds).
     */
    var mode: Int = 0
    var config: PhotoEditConfig? = null
    /**
     * Filled from JSON only in mode 2; in that mode its resource url supplies the picture, and in
     * all modes its toJson output is the question-path result.
     */
    var editState: IdentifyPageState = IdentifyPageState()
    /**
     * Built in initViews; fragments[0] is cast to PhotoFragment and fragments[1] to
     * QuestionFragment throughout, so every helper that reaches a fragment must run after
     * initViews.
     */
    var pagerAdapter: ChatFragment? = null

    private val backView: View by lazy { findViewById(R.id.img_back) }
    private val viewPager: ViewPager2 by lazy { findViewById(R.id.viewPager) }
    private val operatorLayout: ViewGroup by lazy { findViewById(R.id.lyt_operator_parent) }
    private val leftOperatorView: TextView by lazy { findViewById(R.id.txt_left_btn) }
    private val rightOperatorView: TextView by lazy { findViewById(R.id.txt_right_btn) }
    private val bottomTabParentView: ViewGroup by lazy { findViewById(R.id.lyt_bottom_tab_parent) }
    private val leftTabTv: TextView by lazy { findViewById(R.id.txt_bottom_tab_edit) }
    private val leftTabIv: View by lazy { findViewById(R.id.iv_bottom_tab_edit) }
    private val rightTabTv: TextView by lazy { findViewById(R.id.txt_bottom_tab_read) }
    private val rightTabIv: View by lazy { findViewById(R.id.iv_bottom_tab_read) }
    private val cropTitle: View by lazy { findViewById(R.id.lyt_crop_title) }
    private val loadingView: LinearLayout by lazy { findViewById(R.id.lyt_loading) }
    private val ivLoading: ImageView by lazy { findViewById(R.id.iv_loading) }
    /**
     * Spans almost a full turn in degrees; setLoadingVisible sets duration, repetition and the
     * listener that applies each value as ivLoading's rotation.
     */
    private val loadingAnim: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 359f)
    }

    // Set when the identify result already carries selected regions
    private var hasPendingEdit = false
    /**
     * Empty until compressImage's callback runs; after that it holds the compressed output, or the
     * original path when compression failed, and currentUri reads it.
     */
    private var currentPath: String = ""

    /**
     * Page index doubles as the right button's tag, so showing page 0 routes the right button to
     * the photo result and page 1 to the question result.
     */
    private val pageChangeListener = object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateTabState(position)
            updateRightOperatorText(position)
        }
    }

    /**
     * Limits the question hint toast to one showing per activity instance.
     */
    private var hintShown = false

    /**
     * Runs on the UI thread because cropBitmap reaches it from a background serial queue. Always
     * reports TYPE_NORMAL and writes the same URI to the intent and to PhotoEditLauncher before
     * finishing.
     */
    fun notifyCropResult(uri: Uri?) {
        UiThreadUtils.runOnUiThread {
            val intent = Intent()
            intent.putExtra("uri", uri)
            val type = PhotoData.DataType.TYPE_NORMAL
            intent.putExtra("type", type)
            PhotoEditLauncher.setResultUri(uri)
            PhotoEditLauncher.setDataType(type)
            setResult(RESULT_OK, intent)
            BdEventBus.getDefault().post(PhotoEvent())
            finish()
        }
    }

    /**
     * Does no image work itself; it queues notifyCropResult on the serial executor named
     * "croppingNewBitmap", so it runs after anything already queued there.
     */
    fun cropBitmap(uri: Uri?) {
        ExecutorUtilsExt.postOnSerial({ notifyCropResult(uri) }, "croppingNewBitmap")
    }

    /**
     * Forwards to the PhotoFragment at page 0; needs pagerAdapter from initViews.
     */
    fun setPhotoCropEnabled(enabled: Boolean) {
        val photoFragment = pagerAdapter?.let {
            val items = it.fragments
            items?.get(0)
        }
        (photoFragment as PhotoFragment).setCropEnabled(enabled)
    }

    /**
     * Applies the color only where DeviceUtils reports the system supports a navigation bar color.
     */
    fun applyNavigationBarColor() {
        if (DeviceUtils.SystemVersion.supportsNavigationBarColor() && resources != null) {
            window.navigationBarColor = resources.getColor(R.color.mainBg)
        }
    }

    /**
     * Reached from fetchCutoutResult when there is no connection: tracks a page view with a null
     * source, toasts, and turns off both flash and crop on the photo page.
     */
    fun onCropFinished() {
        PhotoEditTracker.trackPageView(null, config?.subject)
        ToastUtils.showToast(AppContextHolder.getAppContext(), R.string.qp_photo_crop_success)
        setPhotoFlashEnabled(false)
        setPhotoCropEnabled(false)
    }

    /**
     * State 0 shows both buttons, 1 only the left, 2 only the right; 3 makes the container
     * INVISIBLE so it keeps its space while leaving the children's visibility untouched. Other
     * values change nothing.
     */
    fun updateOperatorVisibility(state: Int) {
        when (state) {
            0 -> {
                operatorLayout.visibility = View.VISIBLE
                leftOperatorView.visibility = View.VISIBLE
                rightOperatorView.visibility = View.VISIBLE
            }
            1 -> {
                operatorLayout.visibility = View.VISIBLE
                leftOperatorView.visibility = View.VISIBLE
                rightOperatorView.visibility = View.GONE
            }
            2 -> {
                operatorLayout.visibility = View.VISIBLE
                leftOperatorView.visibility = View.GONE
                rightOperatorView.visibility = View.VISIBLE
            }
            3 -> {
                operatorLayout.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The tag set here is what onClick compares against 0 and 1; any other type leaves text and
     * tag as they were.
     */
    fun updateRightOperatorText(type: Int) {
        when (type) {
            0 -> {
                rightOperatorView.setText(R.string.qp_photo_random_read)
                rightOperatorView.tag = 0
            }
            1 -> {
                rightOperatorView.setText(R.string.qp_questions_answers)
                rightOperatorView.tag = 1
            }
        }
    }

    /**
     * The selected tab gets the first color and a visible indicator, the other tab the second
     * color and an INVISIBLE indicator that still takes space.
     */
    fun updateTabState(position: Int) {
        when (position) {
            0 -> {
                leftTabTv.setTextColor(ContextCompat.getColor(this, 2131364268))
                rightTabTv.setTextColor(ContextCompat.getColor(this, 2131364272))
                leftTabIv.visibility = View.VISIBLE
                rightTabIv.visibility = View.INVISIBLE
            }
            1 -> {
                leftTabTv.setTextColor(ContextCompat.getColor(this, 2131364272))
                rightTabTv.setTextColor(ContextCompat.getColor(this, 2131364268))
                leftTabIv.visibility = View.INVISIBLE
                rightTabIv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The right button is hidden while loading and shown again afterwards, so it cannot be pressed
     * during an upload.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            loadingView.visibility = View.VISIBLE
            loadingAnim.duration = 1000L
            loadingAnim.repeatCount = ValueAnimator.INFINITE
            loadingAnim.interpolator = LinearInterpolator()
            loadingAnim.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                ivLoading.rotation = value
            }
            loadingAnim.start()
            rightOperatorView.visibility = View.GONE
        } else {
            loadingView.visibility = View.GONE
            rightOperatorView.visibility = View.VISIBLE
            loadingAnim.cancel()
        }
    }

    /**
     * Flash is switched on while compression and identify run, and off once a result arrives or
     * the connection is missing.
     */
    fun setPhotoFlashEnabled(enabled: Boolean) {
        val photoFragment = pagerAdapter?.let {
            val items = it.fragments
            items?.get(0)
        }
        (photoFragment as PhotoFragment).setFlashEnabled(enabled)
    }

    /**
     * Example: a 1,000,000-byte picture is over 524,288, so the target becomes 800,000; a
     * 400,000-byte picture keeps a 400,000 target. Returns without doing anything when the config
     * has no uri.
     */
    fun compressImage() {
        val uri = config?.uri ?: return
        val picturePath = ImageCompressor.getPathFromUri(uri)
        val size = ImageCompressor.getFileLength(picturePath)
        // Pictures above 512 KB are shrunk to 80% of their size
        val maxLength = if (size > 512 * 1024) (size * 0.8).toLong() else size
        val outputPath = ImageCompressor.generateOutputPath(picturePath)
        // On failure the original path is used instead, so identify always receives a path and
        // currentUri later resolves to one of the two files.
        ImageCompressor.compressToTargetLengthAsync(picturePath, maxLength, outputPath) { success ->
            currentPath = if (success) outputPath else picturePath
            fetchCutoutResult(currentPath)
        }
    }

    /**
     * Sets the AlbumStats flag and falls back to a resource message when error is empty. The first
     * button restarts the whole compress-then-identify chain with flash on; the second button's
     * action is empty.
     */
    fun showCutoutFailedDialog(context: Context, error: String) {
        AlbumStats.setFlag(true)
        BdAlertDialog.Builder(context).setTitle(context.getString(R.string.qp_identify_dialog_title))
            .setMessage(if (error.isEmpty()) context.getString(2132215584) else error)
            .setButtonOrientation(1)
            .addButton(BdAlertDialog.ButtonItem(context.getString(2132215265), R.color.w, true, 2131495269) {
                setPhotoFlashEnabled(true)
                compressImage()
            })
            .addButton(BdAlertDialog.ButtonItem(context.getString(2132215579), R.color.g9, true, 2131495270) { })
            .create().show()
    }

    /**
     * The first button's action is empty; the second finishes the activity without setting a
     * result or posting a PhotoEvent.
     */
    fun showRetakeDialog(context: Context) {
        BdAlertDialog.Builder(context).setTitle(context.getString(R.string.qp_identify_dialog_title))
            .setMessage(context.getString(R.string.qp_no_photo_selected))
            .setButtonOrientation(1)
            .addButton(BdAlertDialog.ButtonItem(context.getString(R.string.camera_close), R.color.w, true, 2131495269) { })
            .addButton(BdAlertDialog.ButtonItem(context.getString(2132215581), R.color.g9, true, 2131495270) { finish() })
            .create().show()
    }

    /**
     * maxCount is treated as kilobytes: 300 gives a 307,200-byte target. A missing config, a
     * missing maxCount or a result of 0 or less uploads the original file uncompressed.
     */
    fun compressAndUpload(uri: Uri?) {
        val path = ImageCompressor.getPathFromUri(uri)
        val maxCount = config?.maxCount
        val maxSize = if (config != null && maxCount != null) maxCount * 1024 else 0
        if (maxSize <= 0) {
            uploadImage(path, uri)
            return
        }
        val outputPath = ImageCompressor.generateOutputPath(path)
        ImageCompressor.compressToTargetLengthAsync(path, maxSize.toLong(), outputPath) { success ->
            uploadImage(if (success) outputPath else path, uri)
        }
    }

    /**
     * The request code is config.requestCode unless it is null or 0, then 104. In mode 5 a success
     * returns the original URI through cropBitmap, while a failure or no network opens the retake
     * dialog. Other modes upload without waiting: success posts ToggleConfig(false), and no
     * network does nothing.
     */
    fun uploadImage(path: String?, originalUri: Uri?) {
        if (mode == 5) {
            if (ToastUtils.isNetworkAvailable(this)) {
                setLoadingVisible(true)
                val requestCode = config?.requestCode.takeIf { it != null && it != 0 }
                val code = requestCode ?: 104
                ImageApi.requestUpload(code, path, null, null, {
                    setLoadingVisible(false)
                    cropBitmap(originalUri)
                }, {
                    setLoadingVisible(false)
                    showRetakeDialog(this)
                })
            } else {
                showRetakeDialog(this)
            }
        } else if (ToastUtils.isNetworkAvailable(this)) {
            val requestCode = config?.requestCode.takeIf { it != null && it != 0 }
            val code = requestCode ?: 104
            ImageApi.requestUpload(code, path, null, null, {
                BdEventBus.getDefault().post(ToggleConfig(false))
            }, { })
        }
    }

    /**
     * With no connection it falls back to onCropFinished on the UI thread. Otherwise the item
     * callback turns flash off and lays out the result, and the error callback offers a retry
     * dialog.
     */
    fun fetchCutoutResult(path: String?) {
        if (!NetWorkUtils.isConnected(AppContextHolder.getAppContext())) {
            UiThreadUtils.runOnUiThread { onCropFinished() }
            return
        }
        PhotoEditFlow.start()
        ImageApi.requestIdentify(path, { }, { item ->
            setPhotoFlashEnabled(false)
            applyResultState(item)
        }, { errorMsg ->
            showCutoutFailedDialog(this, errorMsg)
        })
    }

    /**
     * Replaces any rects with one normalized rect covering the whole picture (0..1 each way) and
     * selects it.
     */
    fun initCropParams(selection: RectSelection) {
        selection.rects = listOf(RectSelection.Rect().apply {
            left = 0.0
            top = 0.0
            width = 1.0
            height = 1.0
        })
        selection.selectedIndex = 0
    }

    /**
     * Operators show both buttons in mode 1, otherwise only the right. editMode 0 shows the tabs;
     * with no rects it opens page 0 with a whole-picture selection, otherwise page 1 with
     * hasPendingEdit set. editMode 1 hides the tabs and opens page 1, adding a hint toast when the
     * selection is whole-picture. Any other editMode only updates the operators.
     */
    fun applyResultState(item: IdentifyItem) {
        val position = mode
        updateOperatorVisibility(if (position == 1) 0 else 2)
        val isEditMode = config != null && config?.editMode != null && config?.editMode == 0
        if (isEditMode) {
            bottomTabParentView.visibility = View.VISIBLE
            val selection = item.selection
            val rects = selection?.rects
            if (rects.isNullOrEmpty()) {
                viewPager.setCurrentItem(0, false)
                hasPendingEdit = false
                // Missing or empty selections are normalized in place on the item, so the
                // QuestionFragment always gets a selection with one rect.
                val sel = item.selection ?: RectSelection()
                item.selection = sel
                initCropParams(sel)
                val fragment = pagerAdapter?.fragments?.get(1) as QuestionFragment?
                fragment?.setSelection(sel)
                PhotoEditTracker.trackPageView(PhotoEditTracker.sourceOf(0), config?.subject)
            } else {
                hasPendingEdit = true
                viewPager.setCurrentItem(1, false)
                val sel = item.selection ?: return
                val fragment = pagerAdapter?.fragments?.get(1) as QuestionFragment?
                fragment?.setSelection(sel)
                PhotoEditTracker.trackPageView(PhotoEditTracker.sourceOf(1), config?.subject)
            }
        } else {
            val isCropMode = config != null && config?.editMode != null && config?.editMode == 1
            if (isCropMode) {
                bottomTabParentView.visibility = View.INVISIBLE
                viewPager.setCurrentItem(1, false)
                val selection = item.selection
                val rects = selection?.rects
                if (rects.isNullOrEmpty()) {
                    val sel = item.selection ?: RectSelection()
                    item.selection = sel
                    initCropParams(sel)
                    ToastUtils.showToast(this, R.string.qp_crop_hint)
                }
                val sel = item.selection ?: return
                val fragment = pagerAdapter?.fragments?.get(1) as QuestionFragment?
                fragment?.setSelection(sel)
                PhotoEditTracker.trackPageView(PhotoEditTracker.sourceOf(1), config?.subject)
            }
        }
    }

    /**
     * Mode 0 slides in from the bottom; modes 3 to 5 pass right/left slide pairs for enter and
     * exit; other modes keep the default.
     */
    fun applyTransitionAnim() {
        when (mode) {
            0 -> overridePendingTransition(R.anim.slide_in_from_bottom, 0)
            3, 4, 5 -> setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        }
    }

    /**
     * An extra that is not a PhotoEditConfig leaves config null and mode 0. Must run before
     * initViews, which reads editState in mode 2. A non-null config.extra immediately opens the
     * failure dialog with that text.
     */
    fun readIntentConfig() {
        val parcelableExtra = intent.getParcelableExtra<Parcelable>("data")
        config = parcelableExtra as? PhotoEditConfig
        mode = config?.position ?: 0
        val info = config?.questionEditInfo
        if (mode == 2 && !info.isNullOrEmpty()) {
            editState.parseFromJson(info)
        }
        val extra = config?.extra
        if (extra != null) {
            showCutoutFailedDialog(this, extra)
        }
    }

    /**
     * The top padding makes room under the transparent status bar set in onCreate.
     */
    fun initViews() {
        val rootView = findViewById<View>(R.id.main_root_layout)
        if (rootView != null) {
            rootView.setPadding(0, DeviceUtils.ScreenInfo.getStatusBarHeight(), 0, 0)
        }
        backView.setOnClickListener {
            BdEventBus.getDefault().post(PhotoEvent())
            finish()
        }
        val uriString = editState.identifyResource?.url.orEmpty()
        // Mode 2 takes the picture from restored state, parsing an empty string when no url was
        // saved; other modes use the config uri.
        val uri = if (mode == 2) Uri.parse(uriString) else config?.uri
        val mask = if (mode != 3 && mode != 5) 0f else 1f
        pagerAdapter = ChatFragment(uri, mask, supportFragmentManager, lifecycle)
        viewPager.adapter = pagerAdapter
        viewPager.registerOnPageChangeCallback(pageChangeListener)
        leftOperatorView.setOnClickListener(this)
        rightOperatorView.setOnClickListener(this)
        findViewById<View>(R.id.lyt_bottom_tab_edit).setOnClickListener(this)
        findViewById<View>(R.id.lyt_bottom_tab_read).setOnClickListener(this)
        // Swiping is off, so pages change only through the tabs or code.
        viewPager.setUserInputEnabled(false)
        // Starting operators: mode 2 opens page 1 with only the right button, mode 1 shows only
        // the left, other modes hide the row until a fragment callback or identify result shows
        // it.
        if (mode == 2) {
            viewPager.setCurrentItem(1, false)
            updateOperatorVisibility(2)
        } else {
            if (mode == 1) {
                updateOperatorVisibility(1)
            } else {
                updateOperatorVisibility(3)
            }
        }
        bottomTabParentView.visibility = View.INVISIBLE
        val photoFragment = pagerAdapter?.let {
            val items = it.fragments
            items?.get(0)
        }
        (photoFragment as PhotoFragment).firstActionListener = {
            updateOperatorVisibility(if (mode == 1) 0 else 2)
        }
        val questionFragment = pagerAdapter?.let { itemAdapter ->
            val items = itemAdapter.fragments
            items?.get(1)
        }
        (questionFragment as QuestionFragment).apply {
            secondActionListener = { updateOperatorVisibility(3) }
            dismissListener = { updateOperatorVisibility(2) }
        }
    }

    /**
     * Both styles use light text; the primary bar is translucent and the secondary one is not.
     */
    fun applyStatusBarStyle() {
        val titleBar = TitleBar(this)
        val leftStyle = TitleBar.BarStyle.BarStyleBuilder().apply {
            setDarkFont(false).setHidden(false).setTranslucent(true)
        }
        val rightStyle = TitleBar.BarStyle.BarStyleBuilder().apply {
            setDarkFont(false).setHidden(false).setTranslucent(false)
        }
        titleBar.barStyle = leftStyle.build()
        titleBar.secondaryBarStyle = rightStyle.build()
        setTitleBar(titleBar)
    }

    /**
     * Uses the first restored item's selection; a null or empty item list leaves the question page
     * as it is.
     */
    fun bindQuestionResult() {
        val selection = editState.identifyResource?.items
            ?.takeIf { it.isNotEmpty() }
            ?.get(0)
            ?.selection
        if (selection != null) {
            val fragment = pagerAdapter?.let {
                val items = it.fragments
                items?.get(1)
            } as QuestionFragment?
            fragment?.setSelection(selection)
        }
    }

    /**
     * Order matters: the layout must be set before the lazy views resolve, and readIntentConfig
     * must run before initViews, which must run before anything that touches pagerAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identify)
        titleBarHidden = false
        setStatusBarTransparent(true)
        applyStatusBarStyle()
        applyNavigationBarColor()
        readIntentConfig()
        initViews()
        applyTransitionAnim()
        when (mode) {
            2 -> {
                bindQuestionResult()
                PhotoEditTracker.trackPageView(PhotoEditTracker.sourceOf(1), config?.subject)
            }
            else -> {
                // editMode 0 and 1 start the same compress-then-identify flow; the layout
                // difference between them comes later in applyResultState.
                val canCompress = config != null && config?.editMode != null && config?.editMode == 0
                if (canCompress) {
                    setPhotoFlashEnabled(true)
                    compressImage()
                } else {
                    val canAutoUpload = config != null && config?.editMode != null && config?.editMode == 1
                    if (canAutoUpload) {
                        setPhotoFlashEnabled(true)
                        compressImage()
                    } else {
                        // With no identify step, operators and the page-view tracking are settled
                        // here from the current page.
                        if (mode == 1) {
                            updateOperatorVisibility(0)
                        } else {
                            updateOperatorVisibility(2)
                        }
                        PhotoEditTracker.trackPageView(PhotoEditTracker.sourceOf(viewPager.currentItem), config?.subject)
                    }
                }
            }
        }
        // Modes 3 and 5 drop the tabs, show the crop title, move the operator row to 32/64 dp
        // margins and bold the right button.
        if (mode == 3 || mode == 5) {
            AlbumStats.trackInit()
            bottomTabParentView.visibility = View.GONE
            cropTitle.visibility = View.VISIBLE
            val params = operatorLayout.layoutParams as? ViewGroup.MarginLayoutParams
            params?.setMargins(0, resources.getDimensionPixelSize(R.dimen.dp_32), 0, resources.getDimensionPixelSize(R.dimen.dp_64))
            rightOperatorView.typeface = Typeface.DEFAULT_BOLD
        } else {
            cropTitle.visibility = View.GONE
        }
    }

    /**
     * PhotoEditLauncher.deliverResult runs on every destroy, after any result values were stored
     * on it.
     */
    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        PhotoEditLauncher.deliverResult()
        super.onDestroy()
    }

    /**
     * Posts the PhotoEvent after the default back handling, without setting a result.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        BdEventBus.getDefault().post(PhotoEvent())
    }

    /**
     * Tab taps act only when switching to another page; the read tab shows its hint once, and only
     * when identify found no regions.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lyt_bottom_tab_edit -> {
                if (viewPager.currentItem != 0) {
                    viewPager.setCurrentItem(0, false)
                    PhotoEditTracker.trackTabClick(PhotoEditTracker.sourceOf(0), config?.subject)
                }
            }
            R.id.lyt_bottom_tab_read -> {
                if (viewPager.currentItem != 1) {
                    viewPager.setCurrentItem(1, false)
                    if (!hasPendingEdit && !hintShown) {
                        hintShown = true
                        ToastUtils.showToast(this, R.string.qp_question_hint)
                    }
                    PhotoEditTracker.trackTabClick(PhotoEditTracker.sourceOf(1), config?.subject)
                }
            }
            R.id.txt_left_btn -> {
                BdEventBus.getDefault().post(PhotoEvent())
                finish()
            }
            R.id.txt_right_btn -> {
                if (mode == 3) {
                    AlbumStats.trackConfirm()
                    BdEventBus.getDefault().post(PhotoStartEvent())
                }
                // While the tag is unset, neither branch runs and only the mode-3 tracking above
                // happens.
                if (rightOperatorView.tag == 0) {
                    val fragment = pagerAdapter?.let {
                        val items = it.fragments
                        items?.get(0)
                    }
                    val uri = (fragment as PhotoFragment).currentUri()
                    // In mode 3 the result is returned at once through cropBitmap while the upload
                    // continues; in mode 5 uploadImage returns it only after a successful upload.
                    if (mode == 3 || mode == 5) {
                        BdEventBus.getDefault().post(ToggleConfig(true))
                        compressAndUpload(uri)
                    }
                    if (mode != 5) {
                        cropBitmap(uri)
                    }
                    PhotoEditTracker.trackClick(PhotoEditTracker.sourceOf(0), config?.subject)
                } else if (rightOperatorView.tag == 1) {
                    val fragment = pagerAdapter?.let {
                        val items = it.fragments
                        items?.get(1)
                    } as QuestionFragment
                    val edited = fragment.isQuestionEdited()
                    // Syncs the index before editState is serialized below.
                    editState.syncCurrentIndex()
                    // Mode 2 reports 1 when the question was edited and 2 when not; other modes
                    // report 0.
                    editState.type = if (mode == 2) {
                        if (edited) 1 else 2
                    } else {
                        0
                    }
                    PhotoEditTracker.trackClick(PhotoEditTracker.sourceOf(1), config?.subject)
                    val intent = Intent().apply {
                        putExtra("uri", currentUri)
                        putExtra("type", PhotoData.DataType.TYPE_QUESTION)
                        putExtra("resource", editState.toJson())
                    }
                    PhotoEditLauncher.setResultUri(currentUri)
                    PhotoEditLauncher.setDataType(PhotoData.DataType.TYPE_QUESTION)
                    PhotoEditLauncher.setResultResource(editState.toJson())
                    setResult(RESULT_OK, intent)
                    BdEventBus.getDefault().post(PhotoEvent())
                    finish()
                }
            }
        }
    }

    /**
     * The path may be the original file when compression failed. If building the file URI throws,
     * it falls back to config.uri, which is also used before any compression.
     */
    private val currentUri: Uri?
        get() {
            // Prefer the compressed copy, fall back to the original picture
            if (currentPath.isNotEmpty()) {
                try {
                    return Uri.fromFile(File(currentPath))
                } catch (e: Throwable) {
                }
            }
            return config?.uri
        }

    companion object
}
