/*
 * Inflates the panel in initView, then lets the subclass attach its listeners through
 * onViewCreated. Loading runs reload, then loadMedia, which asks AlbumSlideController to load the
 * album with showEmpty and showImages as its answers. showImages groups the pictures into folders
 * and shows folder 0. Folder picks go through selectBucket and the drop-down through toggleList,
 * whose end-of-animation listeners come from the subclass. Picked pictures leave through
 * deliverSelection to the PanelCallback.
 */
package com.baidu.newapp.album.view

import album.AlbumAdapter
import album.AlbumImageAdapter
import album.model.AlbumImage
import album.model.toAlbumConfig
import album.model.toLegacyAlbumImage
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.album.interfaces.model.AlbumConfig
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.wantalk.xiaoyan.R
import kb.AlbumSlideController
import lb.GridSpacingDecoration
import model.AlbumBucketItem
import widget.PanelCallback

/**
 * The album panel's common part: the device's picture grid (album.AlbumImageAdapter), the folder list
 * that drops down over it, the strip of picked pictures, the permission tip and the panel's callbacks.
 * A panel (AlbumFloatView) adds its own handlers through the hooks below.
 */
abstract class AlbumBaseView(context: Context, val albumConfig: AlbumConfig) : FrameLayout(context) {

    /**
     * Null until initView builds it; the lateinit views below throw if used before initView.
     */
    var mAdapter: AlbumImageAdapter? = null
    lateinit var mAlbumBottomListView: AlbumBottomListView
    lateinit var mSwitchAlbum: TextView

    /** The caller's panel callback (widget.PanelController.setCallback). */
    var mAlbumCallback: PanelCallback? = null
    var onAlbumBottomPreviewCallback: ((Int) -> Unit)? = null
    var onAlbumCloseCallback: (() -> Unit)? = null

    /** The folder list is shown, and one of its animations runs. */
    var isExpanded = false
    /**
     * toggleList sets isAnimating, but nothing here clears it or sets isExpanded to true; both are
     * left to the subclass's animation listeners.
     */
    var isAnimating = false

    private var slideToDismiss: (() -> Unit)? = null
    private var slidingAction: (() -> Unit)? = null
    private var slidFullAction: (() -> Unit)? = null
    private var permissionRequestAction: (() -> Unit)? = null

    /**
     * Holds the converted config and does the album loading and the permission check.
     */
    private val slideController = AlbumSlideController()
    /**
     * Every loaded picture; a folder pick filters this list instead of loading again.
     */
    private var allImages: List<ImageStruct> = emptyList()
    private var buckets: List<AlbumBucketItem> = emptyList()
    private var bucketAdapter: AlbumAdapter? = null
    /**
     * Starts at 0, so the first tap is always let through.
     */
    private var lastClickTime = 0L
    private lateinit var grid: RecyclerView
    private lateinit var folderLayout: View
    private lateinit var permissionTip: TextView
    private lateinit var loading: View

    /** The panel's tap on a picked picture (retry or preview), on the bottom strip. */
    protected abstract fun onBottomItemClick(position: Int, model: com.baidu.newapp.album.model.AlbumBottomImageSelectModel)

    /** The panel's own listeners: close, grid scrolling and picking. */
    protected abstract fun onViewCreated(grid: RecyclerView, close: View)

    protected abstract fun expandListener(): Animation.AnimationListener

    protected abstract fun collapseListener(): Animation.AnimationListener

    /**
     * Needs an Activity context, since the adapters are built with context as Activity and a
     * failed cast throws. onViewCreated is called last, so the subclass sees every view and the
     * adapter already set.
     */
    open fun initView() {
        LayoutInflater.from(context).inflate(R.layout.album_float_view, this, true)
        mSwitchAlbum = findViewById(R.id.tv_album_view)
        mAlbumBottomListView = findViewById(R.id.album_layout_bottom_panel)
        folderLayout = findViewById(R.id.ugc_photo_list_layout)
        permissionTip = findViewById(R.id.album_float_tip)
        loading = findViewById(R.id.ugc_loadding)
        grid = findViewById(R.id.ugc_item_gridview)
        // Converted once and shared by the controller and the grid adapter, so both read the same
        // options.
        val legacyConfig = albumConfig.toAlbumConfig()
        slideController.setConfig(legacyConfig)
        val adapter = AlbumImageAdapter(context as Activity, legacyConfig).also {
            // The same span count feeds the adapter, the layout manager and the spacing
            // decoration, so they agree on columns.
            it.spanCount = SPAN_COUNT
            it.showCheckboxes = !legacyConfig.isSupportSingle
        }
        mAdapter = adapter
        grid.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        grid.addItemDecoration(GridSpacingDecoration(SPAN_COUNT))
        grid.adapter = adapter
        mAlbumBottomListView.setOnItemClick { position, model -> onBottomItemClick(position, model) }
        val folders = findViewById<HeightListView>(R.id.ugc_album_list)
        bucketAdapter = AlbumAdapter(context as Activity, ArrayList<AlbumBucketItem>())
        folders.adapter = bucketAdapter
        folders.setOnItemClickListener { _, _, position, _ -> selectBucket(position) }
        // Both the folder title and the dimmed backdrop open or close the list.
        findViewById<View>(R.id.ugc_select_album).setOnClickListener { toggleList() }
        findViewById<View>(R.id.ugc_photo_list_bg).setOnClickListener { toggleList() }
        permissionTip.setOnClickListener { permissionRequestAction?.invoke() }
        onViewCreated(grid, findViewById(R.id.ugc_close))
    }

    fun setListener(listener: PanelCallback?) {
        mAlbumCallback = listener
    }

    fun setSlideToDismiss(action: () -> Unit) {
        slideToDismiss = action
    }

    fun setSlidingAction(action: () -> Unit) {
        slidingAction = action
    }

    fun setSlidFullAction(action: () -> Unit) {
        slidFullAction = action
    }

    fun setPermissionRequestAction(action: () -> Unit) {
        permissionRequestAction = action
    }

    /** The panel slid in at [height] pixels; the caller hears that it opened. */
    fun onPanelShown(height: Int) {
        // Skipped when layoutParams is null, as for a view not yet added to a parent.
        layoutParams?.height = height
        visibility = View.VISIBLE
        mAlbumCallback?.onOpen()
    }

    /** Shown again: the pictures are read again when they may be, else the permission tip shows. */
    fun reload() {
        visibility = View.VISIBLE
        // Without permission the pictures are not touched, and the caller hears CODE_NO_PERMISSION
        // through showPermissionTip.
        if (slideController.hasPermission(context)) loadMedia() else showPermissionTip()
    }

    /** Reads the device's pictures into the grid and the folder list. */
    fun loadMedia() {
        permissionTip.visibility = View.GONE
        loading.visibility = View.VISIBLE
        slideController.loadAlbum(context, ::showEmpty, ::showImages, context.getString(R.string.album_all_pictures))
    }

    fun showPermissionTip() {
        loading.visibility = View.GONE
        permissionTip.visibility = View.VISIBLE
        // The caller learns of the missing permission through onSelect with -1.
        mAlbumCallback?.onSelect(CODE_NO_PERMISSION)
    }

    private fun showEmpty() {
        loading.visibility = View.GONE
        // Both lists are cleared, so a later selectBucket finds no stale folder and returns at
        // once.
        allImages = emptyList()
        buckets = emptyList()
        bucketAdapter?.setItems(buckets)
        mAdapter?.setData(allImages, false)
        mAlbumCallback?.onLoad()
    }

    private fun showImages(images: List<ImageStruct>) {
        loading.visibility = View.GONE
        allImages = images
        buckets = buildBuckets(images)
        bucketAdapter?.setItems(buckets)
        // Index 0 is always the all-pictures entry, so a new load shows every picture.
        selectBucket(0)
        mAlbumCallback?.onLoad()
    }

    /** All pictures first, then one folder each, in the order of their newest picture. */
    private fun buildBuckets(images: List<ImageStruct>): List<AlbumBucketItem> {
        val all = AlbumBucketItem(ALL_ID, AlbumSlideController.allTitle, images.size, images.first().uriStr)
        // groupBy keeps first-seen order, so folders follow the order the pictures arrive in;
        // pictures with no bucket id share the "" group.
        val folders = images.groupBy { it.bucketId ?: "" }.map { (id, list) ->
            AlbumBucketItem(id, list.first().bucketName ?: "", list.size, list.first().uriStr)
        }
        return listOf(all) + folders
    }

    /** Shows the pictures of the folder at [index] (0: all) and closes the folder list. */
    fun selectBucket(index: Int) {
        // An index outside the list, such as any index after showEmpty, is ignored.
        val bucket = buckets.getOrNull(index) ?: return
        bucketAdapter?.selectedId = bucket.id
        mSwitchAlbum.text = bucket.name
        // Null bucket ids compare as "", as buildBuckets grouped them; a folder "123" holding 4 of
        // 10 pictures shows those 4.
        val shown = if (bucket.id == ALL_ID) allImages else allImages.filter { (it.bucketId ?: "") == bucket.id }
        mAdapter?.setData(shown, albumConfig.isSupportCamera)
        if (isExpanded) toggleList()
    }

    /** Drops the folder list down or takes it up; ignored while it moves. Returns whether it shows. */
    fun toggleList(): Boolean {
        // While a slide runs, a tap changes nothing and returns the current state.
        if (isAnimating) return isExpanded
        isAnimating = true
        if (!isExpanded) {
            folderLayout.visibility = View.VISIBLE
            // Starts one folder-list height above and slides down into place.
            val anim = TranslateAnimation(0f, 0f, -folderLayout.height.toFloat(), 0f)
            anim.duration = LIST_ANIM_MS
            anim.setAnimationListener(expandListener())
            folderLayout.startAnimation(anim)
            return true
        }
        // Slides up by its own height; hiding the list and resetting the arrow wait for
        // onCollapseEnd.
        val anim = TranslateAnimation(0f, 0f, 0f, -folderLayout.height.toFloat())
        anim.duration = LIST_ANIM_MS
        anim.setAnimationListener(collapseListener())
        folderLayout.startAnimation(anim)
        return false
    }

    /** The folder list went up. */
    fun onCollapseEnd() {
        isExpanded = false
        folderLayout.visibility = View.GONE
        mSwitchAlbum.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.album_arrow_down, null), null)
    }

    /** Lets a tap through when the last one let through is more than a second ago. */
    fun isClickThrottled(): Boolean {
        val now = System.currentTimeMillis()
        // Example: with the last pass at 5000, a tap at 6000 is refused (exactly 1000), while one
        // at 6001 passes and becomes the new mark.
        if (now - lastClickTime <= CLICK_INTERVAL_MS) return false
        lastClickTime = now
        return true
    }

    /** The picked pictures, in the order they were picked. */
    fun selectedAlbumImages(): List<AlbumImage> =
        (mAdapter?.selectedImages ?: emptyList<Any>()).filterIsInstance<ImageStruct>().map {
            AlbumImage(it.uri, it.width, it.height, it.size, it.mimeType, it.path)
        }

    /** Hands the picked pictures to the caller before the panel closes. */
    fun deliverSelection() {
        val picked = selectedAlbumImages()
        // Nothing reaches the caller when no picture is picked; otherwise the pictures go out as
        // legacy images, with 0 as the second argument.
        if (picked.isNotEmpty()) mAlbumCallback?.onItemsChanged(picked.map { it.toLegacyAlbumImage() }, 0)
    }

    companion object {
        const val SPAN_COUNT = 3
        const val ALL_ID = "all"
        const val CODE_NO_PERMISSION = -1
        private const val CLICK_INTERVAL_MS = 1000L
        private const val LIST_ANIM_MS = 250L
    }
}
