package com.baidu.newapp.album.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bc.UgcSchemeModel
import app.album.AlbumListener
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.skin.NightModeHelper
import com.baidu.searchbox.skin.callback.NightModeChangeListener
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage
import com.baidu.titan.sdk.runtime.InterceptResult
import album.model.AlbumConfig
import dc.AlbumGroup
import album.model.AlbumImage as ImageFileInfo
import util.ViewUtils as AlbumViewUtils
import fc.CloseAnimEndAction
import fc.ShowAlbumRunnable
import fc.SlideCloseUpdateListener
import fc.SlideOpenUpdateListener
import upload.ImageUploader
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import kotlin.math.abs
import albumstats.AlbumStats as StatisticsUtils
import album.AlbumImageAdapter
import album.AlbumAdapter as BucketAdapter
import events.BottomImageCountEvent as BottomImageNumberEvent
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel
import com.wantalk.xiaoyan.R
import album.SelectionListener as AlbumSelectListener
import model.AlbumBucketItem as AlbumBucketInfo

/**
 * A FrameLayout that is also the grid's touch listener, set on the RecyclerView in init, and a
 * night-mode listener, subscribed only while the view is attached to a window.
 */
class AlbumView(context: Context, config: AlbumConfig) : FrameLayout(context), View.OnTouchListener, NightModeChangeListener {
    
    @kotlin.jvm.JvmField
    @kotlin.jvm.Transient
    var `$fh`: com.baidu.titan.sdk.runtime.FieldHolder? = null
    
    companion object {
        /**
         * Filled at most once, by the companion's init block, when the class interceptor store
         * hands back an interceptor; while it stays null, every guarded body in this class runs as
         * written.
         */
        @kotlin.jvm.JvmField
        var `$ic`: com.baidu.titan.sdk.runtime.Interceptable? = null

        /**
         * The same column count feeds the adapter, the GridLayoutManager and the spacing
         * decoration, so changing it here keeps all three in step.
         */
        const val SPAN_COUNT = 3
        /**
         * The window used by isClickThrottled; a tap within this many milliseconds of the last one
         * let through is refused.
         */
        private const val CLICK_INTERVAL_MS = 1000L

        @JvmStatic
        fun computeInitTop(albumView: AlbumView) {
            val interceptable = `$ic`
            if (interceptable == null || interceptable.invokeL(65537, null, albumView) == null) {
                val location = IntArray(2)
                albumView.mRootView.getLocationOnScreen(location)
                albumView.initTop = location[1]
                albumView.midY = (albumView.initTop / 2).toFloat()
            }
        }
        
        @JvmStatic
        fun onCollapseAnimUpdate(valueAnimator: ValueAnimator, albumView: AlbumView, it: ValueAnimator) {
            val interceptable = `$ic`
            if (interceptable == null || interceptable.invokeLLL(65538, null, valueAnimator, albumView, it) == null) {
                val y: Int = valueAnimator.animatedValue as Int
                albumView.mContentView.setY(y.toFloat())
                albumView.updateBgAlpha(y)
                albumView.updateHeaderHeight(y)
            }
        }
        
        @JvmStatic
        fun onExpandAnimUpdate(valueAnimator: ValueAnimator, albumView: AlbumView, it: ValueAnimator) {
            val interceptable = `$ic`
            if (interceptable == null || interceptable.invokeLLL(65539, null, valueAnimator, albumView, it) == null) {
                val y: Int = valueAnimator.animatedValue as Int
                albumView.mContentView.setY(y.toFloat())
                albumView.updateBgAlpha(y)
                albumView.updateHeaderHeight(y)
            }
        }
        
        @JvmStatic
        fun resetRootTranslation(albumView: AlbumView) {
            val interceptable = `$ic`
            if (interceptable == null || interceptable.invokeL(65575, null, albumView) == null) {
                albumView.mRootView.setTranslationY(0.0f)
                albumView.dragOffset = 0.0f
            }
        }
    
        /**
         * Asks the class interceptor store once, when the class loads, whether this class has an
         * interceptor; a returned one is kept in $ic for all later calls.
         */
        init {
            val interceptable = ClassClinitInterceptorStorage.`$ic`
            if (interceptable != null) {
                val result = interceptable.invokeClinit(-797832655, "Lcom/baidu/newapp/album/view/AlbumView;")
                if (result != null) {
                    val interceptor = result.interceptor
                    if (interceptor != null) {
                        `$ic` = interceptor
                    }
                    // The lowest bit of the returned flags asks for a second, post-init call to
                    // the store for the same class.
                    if ((result.flags and 1) != 0) {
                        interceptable.invokePostClinit(-797832655, "Lcom/baidu/newapp/album/view/AlbumView;")
                    }
                }
            }
        }
    }

    /**
     * Each delegate looks its view up on first access, which only works after the init block has
     * inflated the layout into this view; the private getters below read them.
     */
    private lateinit var mWholeHeaderViewDelegate: Lazy<RelativeLayout>
    private lateinit var mWholeHeaderAnimViewDelegate: Lazy<View>
    private lateinit var mUgcAlbumBottomDelegate: Lazy<View>
    private lateinit var mAlbumBottomListViewDelegate: Lazy<AlbumBottomListView>
    private lateinit var mCommunityBottomListViewDelegate: Lazy<CommunityAlbumBottomListView>
    private lateinit var mRecyclerViewDelegate: Lazy<RecyclerView>
    private lateinit var mLoadingLayoutDelegate: Lazy<LinearLayout>
    private lateinit var mRootViewDelegate: Lazy<RelativeLayout>
    private lateinit var mContentViewDelegate: Lazy<RelativeLayout>
    private lateinit var mBgViewDelegate: Lazy<View>
    private lateinit var mPermissionTipLayoutDelegate: Lazy<FrameLayout>
    private lateinit var mPermissionReqTvDelegate: Lazy<TextView>
    private lateinit var mPermissionTitleTvDelegate: Lazy<TextView>
    private lateinit var mPermissionMsgTvDelegate: Lazy<TextView>
    private lateinit var mToolsBgDelegate: Lazy<View>
    private lateinit var mCameraLlDelegate: Lazy<View>
    private lateinit var mCameraIvDelegate: Lazy<ImageView>
    private lateinit var mCameraTvDelegate: Lazy<TextView>
    private lateinit var mFileLlDelegate: Lazy<View>
    private lateinit var mFileIvDelegate: Lazy<ImageView>
    private lateinit var mFileTvDelegate: Lazy<TextView>
    private lateinit var mPhoneLlDelegate: Lazy<View>
    private lateinit var mPhoneIvDelegate: Lazy<ImageView>
    private lateinit var mPhoneTvDelegate: Lazy<TextView>
    private lateinit var mSwitchAlbumDelegate: Lazy<TextView>
    private lateinit var mEmptyViewDelegate: Lazy<LoadingLayout?>
    private lateinit var mPhotoListViewDelegate: Lazy<HeightListView>
    private lateinit var mPhotoListLayoutDelegate: Lazy<View>
    private lateinit var mPhotoListBgDelegate: Lazy<View>
    private lateinit var mSelectedOriginalAreaDelegate: Lazy<LinearLayout>
    private lateinit var mAlbumCloseDelegate: Lazy<TextView>
    private lateinit var mConfirmBtnDelegate: Lazy<TextView>
    private lateinit var multiModeSelectImageDelegate: Lazy<LinearLayout>
    private lateinit var multiModeSelectImageCbDelegate: Lazy<ImageView>
    private lateinit var multiModeSelectImageTextDelegate: Lazy<TextView>

    /**
     * The multi-select switch state; applyTheme redraws from it and hideSelectMode sets it back to
     * false.
     */
    private var multiModeSelectImageSwitchOnValue: Boolean = false
    @JvmField
    var mAdapter: AlbumImageAdapter? = null
    /**
     * The groups last passed to updateData; the first group's bucket is kept first in the folder
     * list, and toggleList does nothing to the list unless there are more than one.
     */
    private var albumGroups: List<AlbumGroup?>? = null
    /**
     * Gates onTouch: while false, every touch is left to the grid. resetState and show set it;
     * refreshState clears it when pictures may not be read.
     */
    private var albumScrollable: Boolean = false
    /**
     * Raw y of the last touch-slop-sized move seen by onInterceptTouchEvent; onTouch measures
     * vData, its drag of the content, from it.
     */
    private var lastRawY: Float = 0f
    /**
     * Raw y of the previous intercepted move, used only to tell an upward from a downward move
     * while fully expanded.
     */
    private var previousRawY: Float = 0f
    /**
     * Raw y that dragDistance is measured from; onTouch moves it forward once a move passes the
     * touch slop.
     */
    private var lastSlideRawY: Float = 0f
    /**
     * The last measured drag; on release in the sliding state a negative value (finger went up)
     * expands, anything else collapses.
     */
    private var dragDistance: Float = 0f
    /**
     * Half of initTop, set by computeInitTop; a release with dragOffset below it springs back, at
     * or above it dismisses.
     */
    private var midY: Float = 0f
    /**
     * How far the root has been dragged down in the current gesture, never below zero;
     * scrollRootBy adds to it and the progress callback divides it by midY.
     */
    private var dragOffset: Float = 0f
    private var touchDownY: Float = 0f
    /**
     * Raw y of the previous move for the root drag; 0 means not yet set, so the first move uses
     * its own y and yields a delta of zero.
     */
    private var touchStartY: Float = 0f
    private var bottomListSelectedImages: List<ImageStruct?>? = null
    /**
     * Set once a downward drag has moved the root; until then an upward move is always left to the
     * grid.
     */
    private var hasScrolled: Boolean = false
    /**
     * True once the content stands at topDistance (full screen); in that state only downward drags
     * are taken from the grid.
     */
    private var isFullyExpanded: Boolean = false
    /**
     * Set by the first upward drag in the "from_input" source, when the panel switches to
     * full-size layout and starts following the finger.
     */
    private var isSlidingOut: Boolean = false
    /**
     * The view's bottom captured when sliding starts; the content's y is measured back from it.
     */
    private var contentStartY: Float = 0f
    private var listViewHeight: Int = 0
    @Volatile
    private var isPendingLoad: Boolean = false
    private var emptyStateType: Int = 0
    /**
     * The folder rows shown in the list, rebuilt by buildBuckets; index 0 is the first group's
     * bucket when it has pictures.
     */
    private var bucketList: MutableList<AlbumBucketInfo> = ArrayList()
    /**
     * Bucket key to group, used by selectBucket to find a folder's pictures; buildBuckets adds and
     * overwrites entries but never removes old ones.
     */
    private var albumGroupMap: MutableMap<String, AlbumGroup?> = HashMap()
    private var isUgcMode: Boolean = false
    private var bucketAdapter: BucketAdapter? = null
    /**
     * True only after HidePhotoListEndListener runs and false again after collapsePhotoList, so
     * during either animation it still holds the old state.
     */
    private var isListExpanded: Boolean = false
    /**
     * Set while a folder-list animation plays; toggleList refuses to start another until the end
     * listener clears it.
     */
    private var isAnimating: Boolean = false
    /**
     * Despite its name, holds the selected bucket's id, which the folder adapter uses to mark the
     * current row.
     */
    private var currentBucketName: String? = null
    private var ugcSchemeModel: UgcSchemeModel? = null
    private var ugcSchemeText: String? = null
    private var ugcSchemeFlag: Boolean = false
    private var ugcSchemeEnabled: Boolean = false
    private var permissionRequestAction: (() -> Unit)? = null
    @JvmField
    var onAlbumBottomPreviewCallback: ((Int) -> Unit)? = null
    @JvmField
    var onAlbumCloseCallback: (() -> Unit)? = null
    private var onCommunityAlbumNextCallback: ((List<ImageStruct?>) -> Unit)? = null
    private var totalNumProvider: (() -> Number)? = null
    private var previewListener: ((Intent) -> Unit)? = null
    private var slideToDismiss: (() -> Unit)? = null
    private var slidingAction: (() -> Unit)? = null
    private var slidFullAction: (() -> Unit)? = null
    private var isHomeMainChat: Boolean = false
    private var albumSelListener: AlbumSelectListener? = null
    @JvmField
    var listener: AlbumListener? = null
    private lateinit var albumConfig: AlbumConfig
    /**
     * The panel height outside full screen; closeView restores it and the sliding math in onTouch
     * measures from it.
     */
    private var halfModeHeight: Int = 0
    /**
     * The content y that counts as full screen; expandToTop animates to it and drags never push
     * the content above it.
     */
    private var topDistance: Int = 0
    /**
     * The full height of the header animation view; updateHeaderHeight scales it by the slide
     * progress.
     */
    private var wholeHeaderAnimHeight: Int = 0
    private var onAlbumGroupSelectListener: Function1<Any?, Unit>? = null
    /**
     * While fully expanded, only a true value lets onInterceptTouchEvent take or pass vertical
     * moves; otherwise the default decides.
     */
    private var isSlidable: Boolean = false
    /**
     * The content y at which the panel counts as closed, set by computeInitTop.
     */
    private var initTop: Int = 0
    /**
     * Time of the last tap let through by isClickThrottled; 0 lets the very first tap through.
     */
    private var lastClickTime = 0L

    /** The tag of the panel's log lines. */
    val logTag = "AlbumView"

    /** The album's config, as the compress step reads it. */
    val config: AlbumConfig get() = albumConfig

    /** Set while the grid shows its top, so a drag may move the panel. */
    var touchEnabled = true

    init {
        albumConfig = config
        // The layout is attached to this view (third argument true), so every findViewById below
        // searches inside it.
        LayoutInflater.from(context).inflate(R.layout.album_view, this, true)
        mRootViewDelegate = lazy { LayoutLookup(this).invoke() }
        mWholeHeaderViewDelegate = lazy { findViewById<RelativeLayout>(R.id.ugc_whole_header) }
        mWholeHeaderAnimViewDelegate = lazy { findViewById<View>(R.id.ugc_whole_header_anim) }
        mUgcAlbumBottomDelegate = lazy { findViewById<View>(R.id.ugc_album_bottom) }
        mAlbumBottomListViewDelegate = lazy { BottomListLookup(this).invoke() }
        mCommunityBottomListViewDelegate = lazy { findViewById<CommunityAlbumBottomListView>(R.id.ugc_community_bottom_list) }
        mRecyclerViewDelegate = lazy { AlbumGridViewProvider(this).invoke() }
        mLoadingLayoutDelegate = lazy { findViewById<LinearLayout>(R.id.ugc_loading_layout) }
        mContentViewDelegate = lazy { AlbumRelativeLayoutProvider(this).invoke() }
        mBgViewDelegate = lazy { findViewById<View>(R.id.mask_view) }
        mPermissionTipLayoutDelegate = lazy { findViewById<FrameLayout>(R.id.ugc_permission_tip) }
        mPermissionReqTvDelegate = lazy { findViewById<TextView>(R.id.ugc_permission_req) }
        mPermissionTitleTvDelegate = lazy { findViewById<TextView>(R.id.ugc_permission_title) }
        mPermissionMsgTvDelegate = lazy { findViewById<TextView>(R.id.ugc_permission_msg) }
        mToolsBgDelegate = lazy { findViewById<View>(R.id.view_line) }
        mCameraLlDelegate = lazy { findViewById<View>(R.id.ugc_camera_ll) }
        mCameraIvDelegate = lazy { findViewById<ImageView>(R.id.iv_img) }
        mCameraTvDelegate = lazy { findViewById<TextView>(R.id.ugc_camera_tv) }
        mFileLlDelegate = lazy { findViewById<View>(R.id.second_view) }
        mFileIvDelegate = lazy { findViewById<ImageView>(R.id.ugc_file_iv) }
        mFileTvDelegate = lazy { findViewById<TextView>(R.id.ugc_file_tv) }
        mPhoneLlDelegate = lazy { ThirdViewLookup(this).invoke() }
        mPhoneIvDelegate = lazy { findViewById<ImageView>(R.id.ugc_phone_iv) }
        mPhoneTvDelegate = lazy { findViewById<TextView>(R.id.ugc_phone_tv) }
        mSwitchAlbumDelegate = lazy { AlbumNameLookup(this).invoke() }
        mEmptyViewDelegate = lazy { findViewById<LoadingLayout>(R.id.ugc_loadding) }
        mPhotoListViewDelegate = lazy { AlbumListViewProvider(this).invoke() }
        mPhotoListLayoutDelegate = lazy { AlbumPhotoListLayoutProvider(this).invoke() }
        mPhotoListBgDelegate = lazy { findViewById<View>(R.id.ugc_photo_list_bg) }
        mSelectedOriginalAreaDelegate = lazy { OriginalAreaProvider(this).invoke() }
        mAlbumCloseDelegate = lazy { CloseLookup(this).invoke() }
        mConfirmBtnDelegate = lazy { findViewById<TextView>(R.id.ugc_confirm) }
        multiModeSelectImageDelegate = lazy { findViewById<LinearLayout>(R.id.ugc_multi_mode) }
        multiModeSelectImageCbDelegate = lazy { findViewById<ImageView>(R.id.ugc_multi_mode_cb) }
        multiModeSelectImageTextDelegate = lazy { findViewById<TextView>(R.id.ugc_multi_mode_text) }
        // The grid: the device's pictures (a camera cell first once they may be read), picked by
        // their check box, opened in the preview by a tap.
        mAdapter = AlbumImageAdapter(context as Activity, config).also {
            // The checkbox column appears only when the config does not ask for single selection.
            it.spanCount = SPAN_COUNT
            it.showCheckboxes = !config.isSupportSingle
            it.selectionListener = GridSelectionListener(this)
            // A tap on a cell builds an intent for the preview; with no preview listener set it is
            // dropped.
            it.clickListener = album.IntentCallback { intent -> previewListener?.invoke(intent) }
        }
        // The layout manager must use the same span count as the adapter, or cell widths and rows
        // disagree.
        mRecyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        mRecyclerView.addItemDecoration(lb.GridSpacingDecoration(SPAN_COUNT))
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addOnScrollListener(AlbumScrollListener(this))
        // This view becomes the grid's touch listener, so onTouch sees the grid's own touch events
        // before the grid scrolls.
        mRecyclerView.setOnTouchListener(this)
        // Starts empty; buildBuckets fills it through setItems. The cast makes an Activity context
        // a precondition of construction.
        bucketAdapter = BucketAdapter(context as Activity, ArrayList<AlbumBucketInfo>())
        mPhotoListView.adapter = bucketAdapter
        // Picking a folder loads its pictures first, then toggleList plays the closing animation
        // of the open list.
        mPhotoListView.setOnItemClickListener { _, _, position, _ ->
            selectBucket(position)
            toggleList()
        }
        // The folder title and the dimmed backdrop both toggle the list, so a tap outside the open
        // list closes it.
        getMSwitchAlbum().setOnClickListener { toggleList() }
        mPhotoListBg.setOnClickListener { toggleList() }
        mAlbumClose.setOnClickListener { AlbumCloseHandler(this).invoke() }
        // The confirm button only tells the listener to open; no selection is passed here.
        mConfirmBtn.setOnClickListener { listener?.onOpen() }
        mPermissionReqTv.setOnClickListener { permissionRequestAction?.invoke() }
        mCameraLl.setOnClickListener { AlbumRetryHandler(this).invoke() }
        val itemClick = AlbumItemClickHandler(this)
        // One handler instance serves every strip item, receiving both its position and model.
        getMAlbumBottomListView().setOnItemClick { position, model -> itemClick.invoke(position, model) }
    }
    
    private val mAlbumClose: TextView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65544, this)
                if (result != null) {
                    return result.objValue as TextView
                }
            }
            return mAlbumCloseDelegate.value
        }
    
    private val mBgView: View
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65545, this)
                if (result != null) {
                    return result.objValue as View
                }
            }
            return mBgViewDelegate.value
        }
    
    private val mCameraIv: ImageView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65546, this)
                if (result != null) {
                    return result.objValue as ImageView
                }
            }
            return mCameraIvDelegate.value
        }
    
    private val mCameraLl: View
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65547, this)
                if (result != null) {
                    return result.objValue as View
                }
            }
            return mCameraLlDelegate.value
        }
    
    private val mCameraTv: TextView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65548, this)
                if (result != null) {
                    return result.objValue as TextView
                }
            }
            return mCameraTvDelegate.value
        }
    
    private val mConfirmBtn: TextView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65549, this)
                if (result != null) {
                    return result.objValue as TextView
                }
            }
            return mConfirmBtnDelegate.value
        }
    
    private val mContentView: RelativeLayout
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65550, this)
                if (result != null) {
                    return result.objValue as RelativeLayout
                }
            }
            return mContentViewDelegate.value
        }
    
    private val mEmptyView: LoadingLayout?
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65551, this)
                if (result != null) {
                    return result.objValue as LoadingLayout?
                }
            }
            return mEmptyViewDelegate.value
        }
    
    private val mFileIv: ImageView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65552, this)
                if (result != null) {
                    return result.objValue as ImageView
                }
            }
            return mFileIvDelegate.value
        }
    
    private val mFileLl: View
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65553, this)
                if (result != null) {
                    return result.objValue as View
                }
            }
            return mFileLlDelegate.value
        }
    
    private val mFileTv: TextView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65554, this)
                if (result != null) {
                    return result.objValue as TextView
                }
            }
            return mFileTvDelegate.value
        }
    
    private val mLoadingLayout: LinearLayout
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65555, this)
                if (result != null) {
                    return result.objValue as LinearLayout
                }
            }
            return mLoadingLayoutDelegate.value
        }
    
    private val mPermissionMsgTv: TextView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65556, this)
                if (result != null) {
                    return result.objValue as TextView
                }
            }
            return mPermissionMsgTvDelegate.value
        }
    
    private val mPermissionReqTv: TextView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65557, this)
                if (result != null) {
                    return result.objValue as TextView
                }
            }
            return mPermissionReqTvDelegate.value
        }
    
    private val mPermissionTipLayout: FrameLayout
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65558, this)
                if (result != null) {
                    return result.objValue as FrameLayout
                }
            }
            return mPermissionTipLayoutDelegate.value
        }
    
    private val mPermissionTitleTv: TextView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65559, this)
                if (result != null) {
                    return result.objValue as TextView
                }
            }
            return mPermissionTitleTvDelegate.value
        }
    
    private val mPhoneIv: ImageView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65560, this)
                if (result != null) {
                    return result.objValue as ImageView
                }
            }
            return mPhoneIvDelegate.value
        }
    
    private val mPhoneLl: View
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65561, this)
                if (result != null) {
                    return result.objValue as View
                }
            }
            return mPhoneLlDelegate.value
        }
    
    private val mPhoneTv: TextView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65562, this)
                if (result != null) {
                    return result.objValue as TextView
                }
            }
            return mPhoneTvDelegate.value
        }
    
    private val mPhotoListBg: View
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65563, this)
                if (result != null) {
                    return result.objValue as View
                }
            }
            return mPhotoListBgDelegate.value
        }
    
    private val mPhotoListLayout: View
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65564, this)
                if (result != null) {
                    return result.objValue as View
                }
            }
            return mPhotoListLayoutDelegate.value
        }
    
    private val mPhotoListView: HeightListView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65565, this)
                if (result != null) {
                    return result.objValue as HeightListView
                }
            }
            return mPhotoListViewDelegate.value
        }
    
    private val mRecyclerView: RecyclerView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65566, this)
                if (result != null) {
                    return result.objValue as RecyclerView
                }
            }
            return mRecyclerViewDelegate.value
        }
    
    private val mRootView: RelativeLayout
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65567, this)
                if (result != null) {
                    return result.objValue as RelativeLayout
                }
            }
            return mRootViewDelegate.value
        }
    
    private val mSelectedOriginalArea: LinearLayout
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65568, this)
                if (result != null) {
                    return result.objValue as LinearLayout
                }
            }
            return mSelectedOriginalAreaDelegate.value
        }
    
    private val mToolsBg: View
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65569, this)
                if (result != null) {
                    return result.objValue as View
                }
            }
            return mToolsBgDelegate.value
        }
    
    private val mUgcAlbumBottom: View
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65570, this)
                if (result != null) {
                    return result.objValue as View
                }
            }
            return mUgcAlbumBottomDelegate.value
        }
    
    private val mWholeHeaderView: RelativeLayout
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65571, this)
                if (result != null) {
                    return result.objValue as RelativeLayout
                }
            }
            return mWholeHeaderViewDelegate.value
        }
    
    private val multiModeSelectImage: LinearLayout
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65572, this)
                if (result != null) {
                    return result.objValue as LinearLayout
                }
            }
            return multiModeSelectImageDelegate.value
        }
    
    private val multiModeSelectImageCb: ImageView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65573, this)
                if (result != null) {
                    return result.objValue as ImageView
                }
            }
            return multiModeSelectImageCbDelegate.value
        }
    
    private val multiModeSelectImageText: TextView
        get() {
            val interceptable = `$ic`
            if (interceptable != null) {
                val result = interceptable.invokeV(65574, this)
                if (result != null) {
                    return result.objValue as TextView
                }
            }
            return multiModeSelectImageTextDelegate.value
        }
    
    fun setEmptyLoading(loading: Boolean) {
        // Hides the permission tip in either case, then shows or hides the loading state of the
        // empty view.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeZ(1048576, this, loading) == null) {
            mPermissionTipLayout.setVisibility(View.GONE)
            val mEmptyView = this.mEmptyView
            if (mEmptyView != null) {
                mEmptyView.showLoading(loading)
            }
        }
    }
    
    fun showPermissionTip() {
        // Only shows the tip; hidePermissionTip, setEmptyLoading, showContent and show are the
        // ways it is hidden.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            mPermissionTipLayout.setVisibility(View.VISIBLE)
        }
    }
    
    /**
     * 刷新状态
     */
    fun refreshState() {
        // With permission, the tip goes and updateData(null) runs, which clears the groups and
        // leaves an empty folder list. Without it, the tip shows, the loading layout hides,
        // scrolling stops and the bottom area is hidden.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            showHeaderView()
            if (albumConfig.hasPermission) {
                hidePermissionTip()
                updateData(null)
            } else {
                showPermissionTip()
                mLoadingLayout.setVisibility(View.GONE)
                albumScrollable = false
                setShowAlbumBottomView(false)
            }
        }
    }
    
    /**
     * 显示headerview
     */
    fun showHeaderView() {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            mWholeHeaderView.setVisibility(View.VISIBLE)
        }
    }
    
    /**
     * 显示headerview，带动画
     */
    fun showHeaderWithFade() {
        val interceptable = `$ic`
        // The header fades in over 200 ms. When the tools bar is showing, the header animation
        // view is shown in its place; the tools bar is hidden either way.
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            val showAnim = AlphaAnimation(0.0f, 1.0f)
            showAnim.setDuration(200L)
            AlphaAnimation(1.0f, 0.0f).setDuration(200L)
            mWholeHeaderView.setVisibility(View.VISIBLE)
            if (mToolsBg.getVisibility() == View.VISIBLE) {
                getMWholeHeaderAnimView().setVisibility(View.VISIBLE)
            }
            mToolsBg.setVisibility(View.GONE)
            mWholeHeaderView.startAnimation(showAnim)
        }
    }
    
    fun collapseToInit(from: Int) {
        // Closes at once when the content is already at or below initTop, otherwise animates there
        // over 200 ms; both paths end in closeView, the listener's onDismiss and slideToDismiss,
        // once each.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeI(1048581, this, from) == null) {
            // 已滑到起始位置及以下时直接关闭
            if (mContentView.getY() >= initTop) {
                closeView()
                listener?.onDismiss()
                slideToDismiss?.invoke()
                return
            }
            // Starts from the content's current y truncated to Int, so a y of 350.7 animates from
            // 350.
            val animator = ValueAnimator.ofInt(mContentView.getY().toInt(), initTop)
            animator.setDuration(200L)
            animator.setInterpolator(LinearInterpolator())
            animator.addUpdateListener(SlideCloseUpdateListener(animator, this))
            // The end listener repeats the immediate path's three steps once the animation
            // finishes.
            animator.addListener(CollapseToInitListener(this, from))
            animator.start()
        }
    }
    
    /**
     * 展开全屏模式
     */
    fun expandToTop() {
        val interceptable = `$ic`
        // If the content is already at or above topDistance, the full-screen state is set at once
        // with no animation; otherwise a 200 ms linear animation runs and ExpandToTopListener sets
        // the state at its end.
        if (interceptable == null || interceptable.invokeV(1048582, this) == null) {
            // 已到达目标位置时直接设置最终状态
            if (mContentView.getY() <= topDistance) {
                isFullyExpanded = true
                mToolsBg.setVisibility(View.GONE)
                slidFullAction?.invoke()
                return
            }
            val animator = ValueAnimator.ofInt(mContentView.getY().toInt(), topDistance)
            animator.setDuration(200L)
            animator.setInterpolator(LinearInterpolator())
            animator.addUpdateListener(SlideOpenUpdateListener(animator, this))
            animator.addListener(ExpandToTopListener(this))
            animator.start()
            // The tools bar hides as soon as the animation starts, not when it ends.
            mToolsBg.setVisibility(View.GONE)
        }
    }
    
    fun showPhotoListWithAnim() {
        // Runs only when the list is open: it plays the list's animation and the backdrop's, and
        // ShowPhotoListEndListener collapses the list when it ends.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048583, this) == null) {
            if (!isListExpanded) {
                return
            }
            // Set before the animation starts so a second toggleList during it returns early.
            isAnimating = true
            val listAnim = AnimationUtils.loadAnimation(context, 2130837603)
            val controller = LayoutAnimationController(listAnim)
            controller.order = LayoutAnimationController.ORDER_NORMAL
            mPhotoListView.startAnimation(listAnim)
            // The listener is attached after startAnimation; the end callback still fires because
            // the animation runs on a later frame.
            listAnim.setAnimationListener(ShowPhotoListEndListener(this))
            val bgAnim = AnimationUtils.loadAnimation(context, 2130837601)
            AlbumViewUtils.startAnimation(mPhotoListBg, bgAnim)
        }
    }
    
    fun hidePhotoListWithAnim() {
        // Runs only when the list is closed: it makes the list visible, plays its opening
        // animations, and HidePhotoListEndListener marks it open when they end.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048584, this) == null) {
            if (isListExpanded) {
                return
            }
            // The layout and list must be visible before animating, or nothing would be drawn
            // during the animation.
            AlbumViewUtils.setVisibility(mPhotoListLayout, View.VISIBLE)
            AlbumViewUtils.setVisibility(mPhotoListView, View.VISIBLE)
            isAnimating = true
            val listAnim = AnimationUtils.loadAnimation(context, 2130837602)
            val controller = LayoutAnimationController(listAnim)
            controller.order = LayoutAnimationController.ORDER_NORMAL
            AlbumViewUtils.startAnimation(mPhotoListView, listAnim)
            listAnim.setAnimationListener(HidePhotoListEndListener(this))
            val bgAnim = AnimationUtils.loadAnimation(context, 2130837600)
            AlbumViewUtils.startAnimation(mPhotoListBg, bgAnim)
        }
    }
    
    fun selectBucket(index: Int) {
        // Out-of-range indexes are ignored. For a valid one, the group listener and the title get
        // the folder's name, its id is remembered and that folder's pictures fill the grid.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeI(1048585, this, index) == null) {
            if (index in bucketList.indices) {
                val key = bucketList[index]?.id
                val name = bucketList[index]?.name
                // The listener receives the name, not the id, and may receive null when the bucket
                // has none.
                onAlbumGroupSelectListener?.invoke(name)
                AlbumViewUtils.setText(getMSwitchAlbum(), name)
                currentBucketName = key
                // A null id or an id absent from albumGroupMap passes null images to the adapter.
                val images = key?.let { albumGroupMap[it]?.images }
                mAdapter?.setData(images, albumConfig.hasPermission)
            }
        }
    }
    
    fun updateMultiModeSelectImage(select: Boolean) {
        // Turning it on switches the config to community mode (normal select and the album tab
        // off); off does the reverse. Either way the limit becomes 4 and the scale 1.0, and the
        // checkboxes follow the new state.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeZ(1048586, this, select) == null) {
            if (select) {
                multiModeSelectImageText.setTextColor(
                    ResourcesCompat.getColor(resources, 2131362624,
                        null))
                multiModeSelectImageCb.setImageResource(2131494665)
            } else {
                multiModeSelectImageText.setTextColor(
                    ResourcesCompat.getColor(resources, 2131362737,
                        null))
                multiModeSelectImageCb.setImageResource(2131494666)
            }
            albumConfig.isCommunityMode = select
            albumConfig.isNormalSelect = !select
            albumConfig.isAlbumTabVisible = !select
            albumConfig.selectLimit = 4
            albumConfig.scale = 1.0f
            setShowAttachedView(select)
            // In community mode the community strip shows with the config's add-more style;
            // leaving it hides the strip and empties it.
            if (albumConfig.isCommunityMode) {
                getMCommunityBottomListView().setVisibility(View.VISIBLE)
                getMCommunityBottomListView().setSubmitStyleAddMore(albumConfig.isAddMore)
            } else {
                getMCommunityBottomListView().setVisibility(View.GONE)
                getMCommunityBottomListView().updateImages(arrayListOf<Any>())
            }
        }
    }
    
    /**
     * 根据偏移量计算背景透明度
     */
    fun updateBgAlpha(offset: Int) {
        val interceptable = `$ic`
        // Alpha is 1 minus offset over (contentStartY minus initTop), held between 0 and 1.
        // Example: contentStartY 1600, initTop 800 and offset 400 give 1 - 400/800 = 0.5; offset 0
        // gives 1 and offset 800 or more gives 0.
        if (interceptable == null || interceptable.invokeI(1048587, this, offset) == null) {
            val alpha = kotlin.math.min(
                1.0f,
                kotlin.math.max(
                    0.0f,
                    (1.0f - offset * 1.0f / ((contentStartY - initTop)))
                )
            )
            mBgView.setAlpha(alpha)
        }
    }
    
    fun updateHeaderHeight(offset: Int) {
        // Height is wholeHeaderAnimHeight times offset/initTop, held between 0 and 1, and 0
        // whenever offset is at or above full screen (not past topDistance). Example: initTop 800,
        // topDistance 100 and offset 400 give half the height; offset 80 gives 0.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeI(1048588, this, offset) == null) {
            val curProgress = offset * 1.0f / initTop
            val progress = when {
                offset > topDistance -> {
                    if (curProgress > 1.0f) 1.0f else if (curProgress < 0.0f) 0.0f else curProgress
                }
                else -> {
                    0.0f
                }
            }
            val params = getMWholeHeaderAnimView().getLayoutParams()
            params.height = (progress * wholeHeaderAnimHeight).toInt()
            getMWholeHeaderAnimView().setLayoutParams(params)
            getMWholeHeaderAnimView().requestLayout()
        }
    }
    
    /**
     * 更新图片列表数据
     *
     * @param images 新的图片列表
     */
    fun updateImageList(images: ArrayList<Any?>) {
        val interceptable = `$ic`
        // Replaces the contents of the adapter's selected list in place with the ImageStruct
        // entries of images; other entries are dropped. With no adapter or no selected list
        // nothing changes except the redraw.
        if (interceptable == null || interceptable.invokeL(1048589, this, images) == null) {
            mAdapter?.let { adapter ->
                adapter.selectedImages?.let { selectedList ->
                    selectedList.clear()
                    selectedList.addAll(images.filterIsInstance<ImageStruct>())
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
    }
    
    fun showToolsBgIfNeeded() {
        // Shows the tools bar when two or more pictures are already selected; it never hides it.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            val list = albumConfig.selectedList
            if (list != null && list.size >= 2) {
                mToolsBg.setVisibility(View.VISIBLE)
            }
        }
    }
    
    fun uploadImage(fileInfo: ImageFileInfo, imageStruct: ImageStruct?) {
        val interceptable = `$ic`
        // A picture without a path is not uploaded. An upload type of null or 0 falls back to 105,
        // and the picture's width and height go along as a string map.
        if (interceptable == null || interceptable.invokeLL(1048591, this, fileInfo, imageStruct) == null) {
            fileInfo.path?.let {
                val uploadType = albumConfig.uploadType
                ImageUploader.uploadFile(
                    if (uploadType != null && uploadType != 0) uploadType else 105,
                    it,
                    getImageSize(it),
                    null,
                    UploadSuccessCallback(this, imageStruct, it),
                    UploadFailCallback(this, imageStruct, it)
                )
            }
        }
    }
    
    fun convertJpeg(imageStruct: ImageStruct) {
        // A picture without a uri does nothing. Otherwise its file is read in the background and
        // ConvertJpegCallback carries the result into the compress-and-upload steps.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048592, this, imageStruct) == null) {
            imageStruct.uri?.let { uri ->
                convertImage(uri, "agent_convert_jpeg_res", ConvertJpegCallback(this, imageStruct))
            }
        }
    }
    
    fun uploadAndCallback(fileInfo: ImageFileInfo, imageStruct: ImageStruct?) {
        // Hands the file to uploadFile with UploadCallback, so the compressed result goes on to
        // uploadImage.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeLL(1048593, this, fileInfo, imageStruct) == null) {
            uploadFile(fileInfo, UploadCallback(this, imageStruct))
        }
    }
    
    /**
     * 压缩图片
     *
     * @param imageUri
     * @param taskName
     * @param callback
     */
    fun convertImage(imageUri: Uri, taskName: String, callback: Function1<Any?, Unit>?) {
        val interceptable = `$ic`
        // Posts ConvertImageCallback as a background task under taskName; the callback later
        // receives the file info, or null, on the main thread.
        if (interceptable == null || interceptable.invokeLLL(1048594, this, imageUri, taskName, callback) == null) {
            ExecutorUtilsExt.postOnElastic(ConvertImageCallback(imageUri, this, callback), taskName, 0)
        }
    }
    
    fun getActivity(): Activity? {
        // Returns null when the context is not an Activity, although construction already casts it
        // to one.
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048595, this)
            if (invokeV != null) {
                return invokeV.objValue as Activity?
            }
        }
        return context as? Activity
    }
    
    fun getAlbumConfig(): AlbumConfig {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048596, this)
            if (invokeV != null) {
                return invokeV.objValue as AlbumConfig
            }
        }
        return albumConfig
    }
    
    @JvmName("getBottomImageNumber")
    fun getBottomImageNumber(): Int {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048597, this)
            if (invokeV != null) {
                return invokeV.intValue
            }
        }
        val count = mAdapter?.countLoadingSelected() ?: 0
        BdEventBus.getDefault().post(BottomImageNumberEvent(count))
        return count
    }
    
    @JvmName("getBottomListSelectedImages")
    fun getBottomListSelectedImages(): List<ImageStruct?>? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048598, this)
            if (invokeV != null) {
                return invokeV.objValue as List<ImageStruct?>?
            }
        }
        return bottomListSelectedImages
    }
    
    fun getBucketName(): CharSequence {
        // Falls back to "default" before any folder has been selected.
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048599, this)
            if (invokeV != null) {
                return invokeV.objValue as CharSequence
            }
        }
        return currentBucketName ?: "default"
    }
    
    fun getConfirmBtn(): TextView {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048600, this)
            if (invokeV != null) {
                return invokeV.objValue as TextView
            }
        }
        return mConfirmBtn
    }
    
    fun getGetTotalNum(): (() -> Number)? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048601, this)
            if (invokeV != null) {
                return invokeV.objValue as (() -> Number)?
            }
        }
        return totalNumProvider
    }
    
    fun getMAdapter(): AlbumImageAdapter? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048602, this)
            if (invokeV != null) {
                return invokeV.objValue as AlbumImageAdapter?
            }
        }
        return mAdapter
    }
    
    fun getMAlbumBottomListView(): AlbumBottomListView {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048603, this)
            if (invokeV != null) {
                return invokeV.objValue as AlbumBottomListView
            }
        }
        return mAlbumBottomListViewDelegate.value
    }
    
    fun getMCommunityBottomListView(): CommunityAlbumBottomListView {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048604, this)
            if (invokeV != null) {
                return invokeV.objValue as CommunityAlbumBottomListView
            }
        }
        return mCommunityBottomListViewDelegate.value
    }
    
    fun getMSwitchAlbum(): TextView {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048605, this)
            if (invokeV != null) {
                return invokeV.objValue as TextView
            }
        }
        return mSwitchAlbumDelegate.value
    }
    
    fun getMWholeHeaderAnimView(): View {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048606, this)
            if (invokeV != null) {
                return invokeV.objValue as View
            }
        }
        return mWholeHeaderAnimViewDelegate.value
    }
    
    @JvmName("getOnAlbumBottomPreviewCallback")
    fun getOnAlbumBottomPreviewCallback(): ((Int) -> Unit)? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048607, this)
            if (invokeV != null) {
                return invokeV.objValue as ((Int) -> Unit)?
            }
        }
        return onAlbumBottomPreviewCallback
    }
    
    @JvmName("getOnAlbumCloseCallback")
    fun getOnAlbumCloseCallback(): (() -> Unit)? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048608, this)
            if (invokeV != null) {
                return invokeV.objValue as (() -> Unit)?
            }
        }
        return onAlbumCloseCallback
    }
    
    fun getOnAlbumGroupSelectListener(): Function1<Any?, Unit>? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048609, this)
            if (invokeV != null) {
                return invokeV.objValue as Function1<Any?, Unit>?
            }
        }
        return onAlbumGroupSelectListener
    }
    
    fun getOnCommunityAlbumNextCallback(): ((List<ImageStruct?>) -> Unit)? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048610, this)
            if (invokeV != null) {
                return invokeV.objValue as ((List<ImageStruct?>) -> Unit)?
            }
        }
        return onCommunityAlbumNextCallback
    }
    
    fun getPermissionRequestAction(): (() -> Unit)? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048611, this)
            if (invokeV != null) {
                return invokeV.objValue as (() -> Unit)?
            }
        }
        return permissionRequestAction
    }
    
    @JvmName("getPreviewListener")
    fun getPreviewListener(): ((Intent) -> Unit)? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048612, this)
            if (invokeV != null) {
                return invokeV.objValue as ((Intent) -> Unit)?
            }
        }
        return previewListener
    }
    
    fun getRecyclerView(): RecyclerView {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048613, this)
            if (invokeV != null) {
                return invokeV.objValue as RecyclerView
            }
        }
        return mRecyclerView
    }
    
    fun getSLISTVIEWHEIGTH(): Int {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048614, this)
            if (invokeV != null) {
                return invokeV.intValue
            }
        }
        return listViewHeight
    }
    
    fun getSlidFullAction(): (() -> Unit)? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048615, this)
            if (invokeV != null) {
                return invokeV.objValue as (() -> Unit)?
            }
        }
        return slidFullAction
    }
    
    @JvmName("getSlideToDismiss")
    fun getSlideToDismiss(): (() -> Unit)? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048616, this)
            if (invokeV != null) {
                return invokeV.objValue as (() -> Unit)?
            }
        }
        return slideToDismiss
    }
    
    fun getSlidingAction(): (() -> Unit)? {
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048617, this)
            if (invokeV != null) {
                return invokeV.objValue as (() -> Unit)?
            }
        }
        return slidingAction
    }
    
    fun getTotalNum(): Int {
        // Calls the provider on each read and truncates its Number to Int, so 3.9 gives 3; with no
        // provider it is 0.
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048618, this)
            if (invokeV != null) {
                return invokeV.intValue
            }
        }
        return totalNumProvider?.invoke()?.toInt() ?: 0
    }
    
    fun buildImageInfo(path: String): ImageFileInfo? {
        // Returns null when no file exists at path. Otherwise only the image bounds are decoded,
        // so no bitmap memory is used; a file that cannot be decoded leaves width and height at -1
        // and the mime type null.
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeL: InterceptResult? = interceptable.invokeL(1048619, this, path)
            if (invokeL != null) {
                return invokeL.objValue as ImageFileInfo?
            }
        }
        val file = File(path)
        if (!file.exists()) {
            return null
        }
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)
        // The info carries Uri.EMPTY and the file's length in bytes; callers work from the path.
        return ImageFileInfo(
            Uri.EMPTY,
            options.outWidth,
            options.outHeight,
            file.length(),
            options.outMimeType,
            path
        )
    }
    
    fun getImageSize(path: String): Map<String, String> {
        // The same bounds-only decode as buildImageInfo, with width and height as strings; a
        // missing or undecodable file gives "-1" for both.
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeL: InterceptResult? = interceptable.invokeL(1048620, this, path)
            if (invokeL != null) {
                return invokeL.objValue as Map<String, String>
            }
        }
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)
        return mapOf(
            "picWidth" to options.outWidth.toString(),
            "picHeight" to options.outHeight.toString()
        )
    }
    
    /**
     * 按偏移量移动根视图（不小于 0），并累加拖动距离。
     * 返回根视图是否已回到原位。
     */
    fun scrollRootBy(deltaY: Float): Boolean {
        val interceptable = `$ic`
        // Translation and dragOffset are each held at zero or above. Example: translation 30 and
        // delta -50 give 0 and return true, telling onTouch the root is home and the grid may
        // scroll.
        if (interceptable != null) {
            val invokeF: InterceptResult? = interceptable.invokeF(1048621, this, deltaY)
            if (invokeF != null) {
                return invokeF.booleanValue
            }
        }
        var newTy = mRootView.getTranslationY() + deltaY
        if (newTy < 0f) newTy = 0f
        mRootView.setTranslationY(newTy)
        dragOffset += deltaY
        if (dragOffset < 0f) dragOffset = 0f
        return newTy == 0f
    }
    
    /**
     * Collapses (hides) the photo list layout and resets the title arrow.
     */
    fun collapsePhotoList() {
        val interceptable = `$ic`
        // Hides both the list layout and the list, clears the open flag and puts the down arrow
        // back on the folder title, sized to its own minimum bounds.
        if (interceptable == null || interceptable.invokeV(1048622, this) == null) {
            isListExpanded = false
            mPhotoListLayout.setVisibility(View.GONE)
            mPhotoListView.setVisibility(View.GONE)
            val drawRight = resources.getDrawable(2131495570)
            drawRight.setBounds(0, 0, drawRight.minimumWidth, drawRight.minimumHeight)
            AlbumViewUtils.setCompoundDrawables(getMSwitchAlbum(), null, null, drawRight, null)
        }
    }
    
    /** 隐藏权限请求提示 */
    fun hidePermissionTip() {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048623, this) == null) {
            mPermissionTipLayout.setVisibility(View.GONE)
        }
    }
    
    /** 隐藏所有顶部相关的视图 */
    fun hideHeaderViews() {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048624, this) == null) {
            mWholeHeaderView.setVisibility(View.GONE)
            getMWholeHeaderAnimView().setVisibility(View.GONE)
        }
    }
    
    /**
     * Builds the bucket list and notifies the bucket adapter.
     */
    fun buildBuckets() {
        val interceptable = `$ic`
        // Builds one row per group that has a key and at least one picture, records the group in
        // albumGroupMap, sorts the rows, keeps the first group's row at the top, marks the current
        // one and records the row count.
        if (interceptable == null || interceptable.invokeV(1048625, this) == null) {
            val bucketMap = HashMap<String, AlbumBucketInfo>()
            if (!albumGroups.isNullOrEmpty()) {
                albumGroups?.forEach { group ->
                    val images = group?.images
                    // Null groups and groups without pictures get no row, so a folder list never
                    // offers an empty folder.
                    if (group == null || images.isNullOrEmpty()) return@forEach
                    val info = AlbumBucketInfo(
                        group.bucketKey ?: "",
                        group.bucketName ?: "",
                        images.size,
                        // The cover is the first image's address, and the cast requires that image
                        // to be an ImageStruct.
                        (images[0] as ImageStruct).uriStr
                    )
                    // A later group with the same key replaces the earlier one's row and map
                    // entry.
                    group.bucketKey?.let { key ->
                        bucketMap[key] = info
                        albumGroupMap[key] = group
                    }
                }
            }
            // The first group's row is taken out before sorting so it can be put back at index 0;
            // it is absent when that group had no pictures or no key.
            val sortedMap = bucketMap.toMutableMap()
            // 第一个分组固定排在最前面
            val firstStoryBucket =
                if (albumGroups.isNullOrEmpty())
                    null
                else
                    albumGroups?.get(0)?.bucketKey?.let { key ->
                        sortedMap[key]?.also {
                            sortedMap.remove(key)
                        }
                    }
            val list: MutableList<AlbumBucketInfo> = sortedMap.values.toMutableList()
            bucketList = list
            // The rest are sorted by AlbumBucketInfo's own ordering, which it must therefore
            // provide.
            Collections.sort(bucketList)
            firstStoryBucket?.let { first ->
                bucketList.add(0, first)
            }
            bucketAdapter?.selectedId = currentBucketName
            bucketAdapter?.setItems(bucketList)
            StatisticsUtils.recordCount("bucket_total_num",
                bucketList.size.toLong())
        }
    }
    
    /**
     * Selects the first bucket and clears the pending load flag.
     */
    fun selectFirstBucket() {
        val interceptable = `$ic`
        // The pending flag clears even when there are no groups; selection runs only when some
        // exist, and then always picks row 0.
        if (interceptable == null || interceptable.invokeV(1048626, this) == null) {
            isPendingLoad = false
            if (!albumGroups.isNullOrEmpty()) {
                selectBucket(0)
            }
        }
    }
    
    override fun onAttachedToWindow() {
        // The theme is applied before subscribing, so the first look is right even if no
        // night-mode event ever arrives; onDetachedFromWindow drops the subscription.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048627, this) == null) {
            super.onAttachedToWindow()
            applyTheme()
            NightModeHelper.subscribeNightModeChangeEvent(this, this)
        }
    }
    
    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Only the adapter recomputes its column width; nothing else reacts to a configuration
        // change here.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048628, this, newConfig) == null) {
            mAdapter?.updateColumnWidth()
        }
    }
    
    override fun onDetachedFromWindow() {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048629, this) == null) {
            super.onDetachedFromWindow()
            NightModeHelper.unsubscribeNightModeChangeEvent(this)
        }
    }
    
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Decides whether this view takes a vertical drag away from the grid. Returning true sends
        // the rest of the gesture to this view instead of the child.
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeL: InterceptResult? = interceptable.invokeL(1048630, this, ev)
            if (invokeL != null) {
                return invokeL.booleanValue
            }
        }
        when (ev?.action) {
            // A new gesture resets all three reference points to its first y.
            MotionEvent.ACTION_DOWN -> {
                lastRawY = ev!!.rawY
                previousRawY = ev.rawY
                lastSlideRawY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // With the folder list open, the default handling keeps the list scrollable.
                if (isListExpanded) {
                    return super.onInterceptTouchEvent(ev)
                }
                val moveDelta = ev!!.rawY - lastRawY
                val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                // Moves below the system touch slop are left alone, so a tap on a cell still
                // reaches it.
                if (abs(moveDelta) < touchSlop) {
                    return super.onInterceptTouchEvent(ev)
                }
                lastRawY = ev.rawY
                // In full screen, an upward move is left to the grid and a downward one is taken,
                // but only while isSlidable; otherwise the default decides.
                if (isFullyExpanded) {
                    val diff = ev.rawY - previousRawY
                    previousRawY = ev.rawY
                    val scrollToTop = diff <= 0 && isSlidable
                    val scrollToBottom = diff > 0 && isSlidable
                    if (scrollToTop) {
                        return super.onInterceptTouchEvent(ev)
                    }
                    if (scrollToBottom) {
                        return true
                    }
                } else {
                    // Below full screen every move past the slop is taken, so the whole panel
                    // moves rather than the grid.
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
    
    override fun onNightModeChanged(nightMode: Boolean) {
        // In the "from_input" source hideSelectMode runs, which also redraws the grid; any other
        // source just redraws it with the new colors.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeZ(1048631, this, nightMode) == null) {
            applyTheme()
            if (albumConfig.fromSource == "from_input") {
                hideSelectMode()
            } else {
                mAdapter?.notifyDataSetChanged()
            }
        }
    }
    
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false lets the grid scroll; true means this move or release was used to move
        // the panel.
        val interceptable = `$ic`
        if (interceptable != null) {
            val invokeLL: InterceptResult? = interceptable.invokeLL(1048632, this, v, event)
            if (invokeLL != null) {
                return invokeLL.booleanValue
            }
        }
        // With scrolling off, every event goes to the grid, and debug builds log why.
        if (!albumScrollable) {
            if (AppConfig.isDebug()) {
                Log.d("album_tag", "can not scroll, return")
            }
            return false
        }
        when (event?.action) {
            // A new gesture starts with no drag, no progress and the root treated as untouched.
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event!!.rawY
                touchStartY = touchDownY
                dragOffset = 0f
                hasScrolled = false
            }
            
            MotionEvent.ACTION_MOVE -> {
                // Every source other than "from_input" moves the root view down and back;
                // "from_input" moves the content view over the full-screen layout.
                if (albumConfig.fromSource != "from_input") {
                    val curY = event!!.rawY
                    // touchStartY is the previous move's y, so deltaY is per move: moves at 500
                    // then 520 give 20.
                    if (touchStartY == 0f) touchStartY = curY
                    val deltaY = curY - touchStartY
                    touchStartY = curY

                    if (deltaY > 0) {
                        // 向下滑
                        val listCanScrollUp = mRecyclerView.canScrollVertically(-1)
                        if (listCanScrollUp) {
                            // 列表有内容可滚，留给列表
                            return false
                        } else {
                            scrollRootBy(deltaY)
                            hasScrolled = true
                        }
                    } else if (deltaY < 0) {
                        // 向上滑：未拖动过根视图，或根视图已回到原位时交给列表
                        if (!hasScrolled || scrollRootBy(deltaY)) {
                            return false
                        }
                    }

                    // 回调进度（累加量已由 scrollRootBy 更新）
                    // Progress is dragOffset over midY, capped at 1. Example: midY 400 and
                    // dragOffset 100 give 0.25. A midY of 0 or less sends no progress, which also
                    // avoids dividing by zero.
                    if (midY > 0) {
                        val progress = dragOffset / midY
                        listener?.onProgress(if (progress >= 1f) 1f else progress)
                    }
                    // Every root drag that was not handed to the grid is consumed here.
                    return true
                } else {
                    // vData is the total drag since the last point onInterceptTouchEvent recorded;
                    // negative means the finger went up.
                    val vData = event!!.rawY - lastRawY
                    val currentY = event.rawY
                    val dragDeltaY = currentY - lastSlideRawY
                    dragDistance = dragDeltaY
                    val slop = ViewConfiguration.get(context).scaledTouchSlop
                    // While the drag since lastSlideRawY is under the slop, it is measured again
                    // from lastRawY instead; past the slop the reference moves to the current y.
                    if (dragDistance < slop) {
                        lastSlideRawY = lastRawY
                        dragDistance = currentY - lastSlideRawY
                    } else {
                        lastSlideRawY = currentY
                    }

                    // The panel's height outside full screen, the base the content's y is measured
                    // from.
                    val contentHeight = halfModeHeight

                    // 向上滑动时进入“跟手滑动”态
                    if (-vData > 0 && !isSlidingOut) {
                        isSlidingOut = true
                        contentStartY = bottom.toFloat()
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        mBgView.setVisibility(View.VISIBLE)
                        mContentView.layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                        mContentView.setPadding(0, 0, 0, topDistance)
                        val initialY = contentStartY - (contentHeight - vData)
                        mContentView.setY(initialY)
                        val y = initialY.toInt()
                        updateBgAlpha(y)
                        updateHeaderHeight(y)
                        showHeaderWithFade()
                        slidingAction?.invoke()
                        return true
                    }

                    // 全屏态下向下拖动时跟手下移
                    if (isFullyExpanded) {
                        // In full screen the content follows a downward drag from topDistance,
                        // stopped at initTop. Example: topDistance 100 and vData 300 give 400.
                        var targetY = topDistance + vData
                        val maxDown = initTop.toFloat()
                        if (targetY > maxDown) targetY = maxDown
                        // Only a downward drag while the root is above initTop moves it; an upward
                        // drag is left to the grid.
                        if (vData > 0 && mRootView.getY() < initTop) {
                            mContentView.setY(targetY)
                            val y = targetY.toInt()
                            updateBgAlpha(y)
                            updateHeaderHeight(y)
                            return true
                        }
                    } else if (isSlidingOut) {
                        // While sliding, the content's y follows the same formula as the first
                        // sliding move, held between topDistance and initTop and never below zero.
                        // Example: contentStartY 2000, halfModeHeight 1200, vData -300,
                        // topDistance 100 and initTop 800 give 500.
                        var newY = contentStartY - (contentHeight - vData)
                        val minUp = topDistance.toFloat()
                        if (newY < minUp) newY = minUp
                        val maxDown = initTop.toFloat()
                        if (newY > maxDown) newY = maxDown
                        if (newY < 0) newY = 0f
                        mContentView.setY(newY)
                        val y = newY.toInt()
                        updateBgAlpha(y)
                        updateHeaderHeight(y)
                        return true
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // In "from_input", a release after sliding expands on a net upward drag, otherwise
                // collapses and leaves multi-select; a release without sliding is left to the
                // grid.
                if (albumConfig.fromSource == "from_input") {
                    if (isSlidingOut) {
                        if (dragDistance < 0) {
                            expandToTop()
                        } else {
                            collapseToInit(2)
                            hideSelectMode()
                        }
                    } else {
                        return false
                    }
                    return true
                } else {
                    // Example: with midY 400 a dragOffset of 250 springs back and 450 dismisses.
                    // The drag state is then cleared for the next gesture.
                    if (dragOffset < midY) {
                        animateRootBack()
                    } else {
                        listener?.onDismiss()
                    }
                    touchStartY = 0f
                    dragOffset = 0f
                    hasScrolled = false
                }
            }
        }
        return true
    }
    
    /**
     * Syncs the adapter's image list to the bottom list view.
     */
    fun updateBottomImages() {
        val interceptable = `$ic`
        // The strip is given the adapter's selected models, or an empty list when there is no
        // adapter or no selection.
        if (interceptable == null || interceptable.invokeV(1048633, this) == null) {
            getMAlbumBottomListView().setImages(mAdapter?.selectedModels
                ?: arrayListOf())
        }
    }
    
    /**
     * Updates the entire data set of bucket groups and reselects the first bucket.
     *
     * @param groups list of album groups
     */
    fun updateData(groups: List<AlbumGroup?>?) {
        val interceptable = `$ic`
        // Records the time, stores the groups and stops the loading spinner, then rebuilds the
        // folder list and selects the first folder, recording the first group's picture count. A
        // null list still runs these steps and yields an empty folder list.
        if (interceptable == null || interceptable.invokeL(1048634, this, groups) == null) {
            if (AppConfig.isDebug()) Log.d("album_tag", "notifyUI")
            StatisticsUtils.recordTime(System.currentTimeMillis())
            albumGroups = groups
            mEmptyView?.showLoading(false)
            if (albumGroups != null) {
                albumGroups?.let { groups ->
                    if (groups.isNotEmpty()) {
                        // 空数据场景：第一个分组没有图片
                        val isEmpty = groups.isNotEmpty()
                                && null != albumGroups?.get(0)
                                && null != albumGroups?.get(0)?.images
                                && albumGroups?.get(0)?.images?.size == 0
                        // When the first group has an image list of size zero the folder list is
                        // not rebuilt: with retry enabled the first folder is selected from the
                        // existing rows, otherwise the empty state shows.
                        if (isEmpty) {
                            if (albumConfig.isRetryEnabled) {
                                selectFirstBucket()
                            } else {
                                mEmptyView?.showEmpty(emptyStateType)
                                isPendingLoad = false
                            }
                            return
                        }
                        // With real pictures the folder title gets the down arrow and 4 dp of
                        // padding before the list is built.
                        val drawRight = resources.getDrawable(2131495570)
                        drawRight.setBounds(0, 0, drawRight.minimumWidth, drawRight.minimumHeight)
                        AlbumViewUtils.setCompoundDrawables(
                            getMSwitchAlbum(),
                            null, null, drawRight, null)
                        AlbumViewUtils.setDrawablePadding(
                            getMSwitchAlbum(),
                            DeviceUtils.ScreenInfo.dp2px(context, 4f))
                    }
                }
            }
            buildBuckets()
            selectFirstBucket()
            // 记录第一个分组的图片总数
            val tag = "image_total_num"
            StatisticsUtils.recordCount(
                tag,
                groups?.getOrNull(0)?.images?.size?.toLong() ?: 0L)
        }
    }
    
    /**
     * Toggles bucket list visibility.
     *
     * @return the current expanded flag while an animation runs, otherwise its negation
     */
    fun toggleList(): Boolean {
        val interceptable = `$ic`
        // With more than one group, an open list plays its closing animation and a closed one its
        // opening one; while an animation runs it returns the current flag at once without
        // notifying anyone. In every other case the listener is told and the negated flag is
        // returned, read before the animation ends, so a closed list returns true.
        if (interceptable != null) {
            val invokeV: InterceptResult? = interceptable.invokeV(1048635, this)
            if (invokeV != null) {
                return invokeV.booleanValue
            }
        }
        if (albumGroups != null && albumGroups!!.size > 1) {
            bucketAdapter?.selectedId = currentBucketName
            if (isAnimating) {
                return isListExpanded
            }
            if (isListExpanded) {
                showPhotoListWithAnim()
            } else {
                hidePhotoListWithAnim()
            }
        }
        // The listener hears the toggle even with one group or none, when nothing on screen
        // changes.
        listener?.onBucketListToggle()
        return !isListExpanded
    }
    
    fun uploadFile(
        fileInfo: ImageFileInfo,
        callback: ((Any?) -> Unit)?,
    ) {
        val interceptable = `$ic`
        // Posts the compress step as a background task named "agent_upload_res"; the callback gets
        // its result.
        if (interceptable == null || interceptable.invokeLL(1048636, this, fileInfo, callback) == null) {
            val taskName = "agent_upload_res"
            ExecutorUtilsExt.postOnElastic(UploadFileCallback(this, fileInfo, callback), taskName, 0)
        }
    }
    
    fun setAlbumBg(color: Int) {
        // Takes a color resource id, not a color value, and resolves it against the current theme.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeI(1048637, this, color) == null) {
            mRecyclerView.setBackgroundColor(ContextCompat.getColor(context, color))
        }
    }
    
    fun setAlbumBottomListViewNum() {
        // Reads the loading count through getBottomImageNumber, which also posts it on the event
        // bus.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048638, this) == null) {
            getMAlbumBottomListView().setUploadConfirmStatus(getBottomImageNumber())
        }
    }
    
    /**
     * 设置相册配置
     *
     * @param config 相册配置
     */
    fun setAlbumConfig(config: AlbumConfig) {
        val interceptable = `$ic`
        // Replaces the config that all other methods, and the config property, read from then on.
        if (interceptable == null || interceptable.invokeL(1048639, this, config) == null) {
            albumConfig = config
        }
    }
    
    /**
     * 设置相册是否可滚动
     * @param shouldScroll 是否可滚动
     */
    fun setAlbumScrollable(shouldScroll: Boolean) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeZ(1048640, this, shouldScroll) == null) {
            albumScrollable = shouldScroll
        }
    }
    
    fun setAlbumSelListener(listener: AlbumSelectListener) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048641, this, listener) == null) {
            albumSelListener = listener
        }
    }
    
    fun setGetTotalNum(what: (() -> Number)?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048642, this, what) == null) {
            totalNumProvider = what
        }
    }
    
    /**
     * 设置半开模式高度
     * @param height 半开模式高度
     */
    fun setHalfModeHeight(height: Int) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeI(1048643, this, height) == null) {
            halfModeHeight = height
        }
    }
    
    /**
     * 设置当前模式是否为 "首页聊天界面中"
     */
    fun setHomeMainChat(homeMainChat: Boolean) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeZ(1048644, this, homeMainChat) == null) {
            isHomeMainChat = homeMainChat
        }
    }
    
    fun setListener(what: AlbumListener?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048645, this, what) == null) {
            listener = what
        }
    }
    
    fun setMAdapter(albumImageAdapter: AlbumImageAdapter?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048646, this, albumImageAdapter) == null) {
            mAdapter = albumImageAdapter
        }
    }
    
    fun setMultiModelSelectImageSwitchOn(on: Boolean) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeZ(1048647, this, on) == null) {
            multiModeSelectImageSwitchOnValue = on
        }
    }
    
    @JvmName("setOnAlbumBottomPreviewCallback")
    fun setOnAlbumBottomPreviewCallback(action: ((Int) -> Unit)?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048648, this, action) == null) {
            onAlbumBottomPreviewCallback = action
        }
    }
    
    @JvmName("setOnAlbumCloseCallback")
    fun setOnAlbumCloseCallback(action: (() -> Unit)?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048649, this, action) == null) {
            onAlbumCloseCallback = action
        }
    }
    
    fun setOnAlbumGroupSelectListener(what: Function1<Any?, Unit>?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048650, this, what) == null) {
            onAlbumGroupSelectListener = what
        }
    }
    
    fun setOnCommunityAlbumNextCallback(action: ((List<ImageStruct?>) -> Unit)?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048651, this, action) == null) {
            onCommunityAlbumNextCallback = action
        }
    }
    
    fun setPermissionRequestAction(action: (() -> Unit)?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048652, this, action) == null) {
            permissionRequestAction = action
        }
    }
    
    @JvmName("setPreviewListener")
    fun setPreviewListener(action: ((Intent) -> Unit)?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048653, this, action) == null) {
            previewListener = action
        }
    }
    
    /**
     * 设置底部区域可见性
     * @param showBottomView 是否显示底部区域
     */
    fun setShowAlbumBottomView(showBottomView: Boolean) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeZ(1048654, this, showBottomView) == null) {
            if (showBottomView)
                mUgcAlbumBottom.setVisibility(View.VISIBLE)
            else
                mUgcAlbumBottom.setVisibility(View.GONE)
        }
    }
    
    fun setShowAttachedView(show: Boolean) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeZ(1048655, this, show) == null) {
            mAdapter?.showCheckboxes = show
        }
    }
    
    fun setSlidFullAction(action: (() -> Unit)?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048656, this, action) == null) {
            slidFullAction = action
        }
    }
    
    @JvmName("setSlideToDismiss")
    fun setSlideToDismiss(action: (() -> Unit)?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048657, this, action) == null) {
            slideToDismiss = action
        }
    }
    
    fun setSlidingAction(action: (() -> Unit)?) {
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeL(1048658, this, action) == null) {
            slidingAction = action
        }
    }
    
    /**
     * 设置 UGC 配置
     */
    fun setUgcSchemeModel(ugcSchemeModel: UgcSchemeModel?) {
        val interceptable = `$ic`
        // With a model, its empty-state type, text, mode and flags are copied into fields; a null
        // model is replaced by a fresh default one while the copied fields keep their previous
        // values.
        if (interceptable == null || interceptable.invokeL(1048659, this, ugcSchemeModel) == null) {
            this.ugcSchemeModel = ugcSchemeModel
            if (ugcSchemeModel != null) {
                emptyStateType = ugcSchemeModel.emptyStateType
                ugcSchemeText = ugcSchemeModel.schemeText
                isUgcMode = ugcSchemeModel.isUgcMode
                ugcSchemeEnabled = ugcSchemeModel.enabled
                ugcSchemeFlag = ugcSchemeModel.flag
            } else {
                this.ugcSchemeModel = UgcSchemeModel()
            }
        }
    }
    
    /**
     * reset state
     */
    fun resetState() {
        val interceptable = `$ic`
        // Clears all slide and drag state, turns scrolling back on, puts the content at y 0 and
        // hides the header, header animation view and backdrop; the tools bar comes back only when
        // two or more pictures are selected.
        if (interceptable == null || interceptable.invokeV(1048660, this) == null) {
            isSlidingOut = false
            lastRawY = 0f
            previousRawY = 0f
            lastSlideRawY = 0f
            dragDistance = 0f
            hasScrolled = false
            albumScrollable = true
            isFullyExpanded = false
            mContentView.setY(0f)
            showToolsBgIfNeeded()
            mWholeHeaderView.setVisibility(View.GONE)
            getMWholeHeaderAnimView().setVisibility(View.GONE)
            mBgView.setVisibility(View.GONE)
            mToolsBg.scaleY = 1.0f
        }
    }
    
    fun animateRootBack() {
        // Reports zero progress first, then slides the root back to zero translation over 300 ms
        // and runs CloseAnimEndAction at the end.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048661, this) == null) {
            listener?.onProgress(0f)
            mRootView.animate()
                .translationY(0f)
                .setDuration(300L)
                .withEndAction(CloseAnimEndAction(this))
                .start()
        }
    }
    
    /**
     * hide select mode
     */
    fun hideSelectMode() {
        val interceptable = `$ic`
        // Acts only in the "from_input" source: turns the switch off, hides the checkboxes, clears
        // the selection, redraws the grid and empties the community strip.
        if (interceptable == null || interceptable.invokeV(1048662, this) == null) {
            if (albumConfig.fromSource == "from_input") {
                multiModeSelectImageSwitchOnValue = false
                updateMultiModeSelectImage(multiModeSelectImageSwitchOnValue)
                setShowAttachedView(multiModeSelectImageSwitchOnValue)
                mAdapter?.clearSelection()
                mAdapter?.notifyDataSetChanged()
                getMCommunityBottomListView().updateImages(arrayListOf<Any>())
            }
        }
    }
    
    /**
     * close view
     */
    fun closeView() {
        val interceptable = `$ic`
        // Closes the folder list, returns to the first folder if another is selected, restores the
        // half-height layouts, hides the backdrop, scrolls the grid to its top and clears all
        // slide state.
        if (interceptable == null || interceptable.invokeV(1048663, this) == null) {
            if (isListExpanded) {
                collapsePhotoList()
            }
            if (bucketList.isNotEmpty()) {
                val currentBucket = bucketList[0]?.id
                // Comparing ids avoids reloading the grid when the first folder is already shown.
                if (currentBucketName != currentBucket) {
                    selectBucket(0)
                }
            }
            // 恢复初始高度与背景
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                halfModeHeight
            )
            mContentView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                halfModeHeight
            )
            mContentView.setPadding(0, 0, 0, 0)
            mBgView.alpha = 0.0f
            // 将列表滚动回到顶部，再重置状态
            mRecyclerView.smoothScrollToPosition(0)
            // resetState runs right after the scroll starts, not when it finishes, so the state is
            // reset while the grid may still be moving.
            resetState()
        }
    }
    
    fun applyTheme() {
        // Reloads every background, text color and selector from resources, so the views take the
        // current day or night values; it runs when attached and on every night-mode change.
        val interceptable = `$ic`
        if (interceptable == null || interceptable.invokeV(1048664, this) == null) {
            mWholeHeaderView.setBackground(ResourcesCompat.getDrawable(resources, 2131494650, null))
            mContentView.setBackground(ResourcesCompat.getDrawable(resources, 2131494650, null))
            getMWholeHeaderAnimView().setBackgroundColor(ResourcesCompat.getColor(resources, 2131362638, null))
            mAlbumClose.setTextColor(ResourcesCompat.getColor(resources, 2131362737, null))
            getMSwitchAlbum().setTextColor(ResourcesCompat.getColor(resources, 2131362737, null))
            mRecyclerView.setBackgroundColor(ResourcesCompat.getColor(resources, 2131362638, null))
            mRecyclerView.setBackground(ResourcesCompat.getDrawable(resources, 2131494652, null))
            mPermissionTipLayout.setBackgroundColor(ResourcesCompat.getColor(resources, 2131362638, null))
            mPermissionMsgTv.setTextColor(ResourcesCompat.getColor(resources, 2131362738, null))
            mPermissionTitleTv.setTextColor(ResourcesCompat.getColor(resources, 2131362738, null))
            mPermissionReqTv.setTextColor(ResourcesCompat.getColor(resources, 2131362737, null))
            mPermissionReqTv.setBackground(ResourcesCompat.getDrawable(resources, 2131494669, null))
            mPhotoListView.setBackgroundColor(ResourcesCompat.getColor(resources, 2131362660, null))
            mPhotoListView.setSelector(ResourcesCompat.getDrawable(resources, 2131494648, null))
            mEmptyView?.setUIResource()
            mCameraLl.setBackground(ResourcesCompat.getDrawable(resources, 2131494653, null))
            mCameraTv.setTextColor(ResourcesCompat.getColor(resources, 2131362737, null))
            mCameraIv.setBackground(ResourcesCompat.getDrawable(resources, 2131494654, null))
            mToolsBg.setBackgroundColor(ResourcesCompat.getColor(resources, 2131362630, null))
            mFileLl.setBackground(ResourcesCompat.getDrawable(resources, 2131494653, null))
            mFileIv.setBackground(ResourcesCompat.getDrawable(resources, 2131494655, null))
            mFileTv.setTextColor(ResourcesCompat.getColor(resources, 2131362737, null))
            mPhoneLl.setBackground(ResourcesCompat.getDrawable(resources, 2131494653, null))
            mPhoneIv.setBackground(ResourcesCompat.getDrawable(resources, 2131494656, null))
            mPhoneTv.setTextColor(ResourcesCompat.getColor(resources, 2131362737, null))
            // The multi-select row is only redrawn in the "from_input" source, from the switch's
            // current state.
            if (albumConfig.fromSource == "from_input") {
                updateMultiModeSelectImage(multiModeSelectImageSwitchOnValue)
            }
        }
    }
    
    /**
     * show
     */
    fun show() {
        val interceptable = `$ic`
        // Shows the panel at full size, without a backdrop and with the content unpadded. Header
        // and scrolling depend on the source, and the panel is marked fully expanded.
        if (interceptable == null || interceptable.invokeV(1048665, this) == null) {
            mPermissionTipLayout.setVisibility(View.GONE)
            mLoadingLayout.setVisibility(View.GONE)
            mBgView.alpha = 0.0f
            mBgView.setVisibility(View.GONE)
            mContentView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            mContentView.setPadding(0, 0, 0, 0)
            // Posting on the root runs the runnable after the current layout pass.
            mRootView.post(ShowAlbumRunnable(this))
            visibility = View.VISIBLE
            // 指定来源、来源为空或社区模式时显示头部并允许滑动
            if (albumConfig.fromSource == "from_agent" || albumConfig.fromSource == "chat_landing" || albumConfig.fromSource.isEmpty() || albumConfig.isCommunityMode) {
                mWholeHeaderView.setVisibility(View.VISIBLE)
                albumScrollable = true
            } else {
                mWholeHeaderView.setVisibility(View.GONE)
                albumScrollable = false
            }
            // Set for every source, including those that hide the header and turn scrolling off.
            isFullyExpanded = true
        }
    }

    /** The device holds no pictures (or they could not be read): the empty state shows. */
    fun showEmptyState(show: Boolean) {
        // Showing uses the type copied from the scheme model (0 when none was set); hiding only
        // stops the loading spinner.
        mLoadingLayout.visibility = View.GONE
        if (show) mEmptyView?.showEmpty(emptyStateType) else mEmptyView?.showLoading(false)
    }

    /** The pictures may be read: the tip goes and the grid (with its camera cell) shows. */
    fun showContent() {
        // Marks the config as allowed to read pictures, so later refreshState and selectBucket
        // calls treat it so.
        albumConfig.hasPermission = true
        hidePermissionTip()
        mLoadingLayout.visibility = View.GONE
        setShowAlbumBottomView(true)
    }

    /** The device's pictures, grouped into their folders (all pictures first). */
    fun showImageList(images: List<ImageStruct>) {
        // The result goes through updateData, so the folder list is rebuilt and the first folder
        // selected.
        updateData(AlbumGroup.groupOf(images, kb.AlbumSlideController.allTitle))
    }

    /** The preview's selection becomes the grid's. */
    fun updateAdapterImages(images: List<ImageStruct>) {
        // Copies the list so updateImageList can filter it without touching the caller's list.
        updateImageList(ArrayList<Any?>(images))
    }

    /** Back: an open folder list closes first (true), else the page goes. */
    fun handleBack(): Boolean {
        // True means the press was used to close the folder list; false leaves the press to the
        // page.
        if (isListExpanded) {
            toggleList()
            return true
        }
        return false
    }

    /** Lets a tap through when the last one let through is more than a second ago. */
    fun isClickThrottled(): Boolean {
        // Example: last tap let through at 10,000 ms; a tap at 10,800 is refused, one at 11,200 is
        // let through and becomes the new mark. Returns true when a tap is let through.
        val now = System.currentTimeMillis()
        if (now - lastClickTime <= CLICK_INTERVAL_MS) return false
        lastClickTime = now
        return true
    }

    /** A picture picked for upload: made a JPEG, compressed to the size limit and uploaded. */
    fun convertAndSelect(imageStruct: ImageStruct) {
        // The same chain as convertJpeg, so a picture without a uri does nothing.
        convertJpeg(imageStruct)
    }

    /** A failed upload tried again: the kept (compressed) file is sent, else the picture anew. */
    fun uploadSelectedModel(model: AlbumBottomImageSelectModel) {
        // A model without a uri does nothing. When its kept path still names a file, that file is
        // uploaded as is; otherwise the picture is read and compressed again from its uri.
        val uriStr = model.uriStr ?: return
        val info = model.path?.let { buildImageInfo(it) }
        if (info == null) convertAndSelect(ImageStruct(uriStr)) else uploadImage(info, ImageStruct(uriStr))
    }

    /** The uploaded pictures go to the page's callback (the album's callback tag); the upload guide that opened the album closes. */
    fun sendImagesToJs() {
        val images = org.json.JSONArray()
        // Only models marked isPassedData are sent, each as its local file URL, id and server URL.
        mAdapter?.selectedModels?.filter { it.isPassedData }?.forEach {
            images.put(org.json.JSONObject().put("localUrl", it.path?.let { p -> bridge.FileUrlConverter.toLocalUrl(p) })
                .put("id", it.id).put("url", it.bosUrl))
        }
        // With none sent, no callback runs and no event is posted.
        if (images.length() == 0) return
        // The callback is looked up by the config's tag; a missing one means the images are
        // dropped, but the event is still posted.
        val callback = bridge.AppLoggerProvider.callbacks().get(albumConfig.selectCallbackTag)
        callback?.onResult(org.json.JSONObject().put("localImages", images).toString())
        BdEventBus.getDefault().post(photoedit.ChunkCache())
    }

    /** The slide down ended: the panel closes and its caller hears it went ([from] is the reason). */
    class CollapseToInitListener(private val view: AlbumView, private val from: Int) : android.animation.AnimatorListenerAdapter() {
        /**
         * The collapse animation ended: the same close and notify steps as collapseToInit's
         * immediate path, run once.
         */
        override fun onAnimationEnd(animation: android.animation.Animator) {
            view.closeView()
            view.listener?.onDismiss()
            view.slideToDismiss?.invoke()
        }
    }

    /** The slide up ended: the panel stands at full height. */
    class ExpandToTopListener(private val view: AlbumView) : android.animation.AnimatorListenerAdapter() {
        /**
         * Marks full screen and runs the full-screen action, the same as expandToTop's immediate
         * path.
         */
        override fun onAnimationEnd(animation: android.animation.Animator) {
            view.isFullyExpanded = true
            view.slidFullAction?.invoke()
        }
    }

    /** The folder list went up: it is hidden. */
    class ShowPhotoListEndListener(private val view: AlbumView) : android.view.animation.Animation.AnimationListener {
        override fun onAnimationStart(animation: android.view.animation.Animation?) {}
        override fun onAnimationRepeat(animation: android.view.animation.Animation?) {}
        /**
         * Clears the animating flag before collapsing so a later toggle is accepted.
         */
        override fun onAnimationEnd(animation: android.view.animation.Animation?) {
            view.isAnimating = false
            view.collapsePhotoList()
        }
    }

    /** The folder list came down: it is open, its arrow points up. */
    class HidePhotoListEndListener(private val view: AlbumView) : android.view.animation.Animation.AnimationListener {
        override fun onAnimationStart(animation: android.view.animation.Animation?) {}
        override fun onAnimationRepeat(animation: android.view.animation.Animation?) {}
        /**
         * Clears the animating flag, marks the list open and swaps the title's arrow for the up
         * arrow.
         */
        override fun onAnimationEnd(animation: android.view.animation.Animation?) {
            view.isAnimating = false
            view.isListExpanded = true
            val up = view.resources.getDrawable(R.drawable.album_arrow_up, null)
            up.setBounds(0, 0, up.minimumWidth, up.minimumHeight)
            AlbumViewUtils.setCompoundDrawables(view.getMSwitchAlbum(), null, null, up, null)
        }
    }

    /** The grid's picks: the camera cell opens the camera, each pick or unpick goes to the listener. */
    class GridSelectionListener(private val view: AlbumView) : AlbumSelectListener {
        override fun onConfirm() {
            // The adapter's confirm call is passed on as the listener's retry.
            view.listener?.onRetry()
        }

        override fun onImageSelected(currentSelected: Int, previousAction: Int, image: ImageStruct?) {
            // The listener receives a copy of the selected pictures, so changing it does not
            // change the adapter's list.
            view.listener?.onConfirm(ArrayList(view.mAdapter?.selectedImages ?: emptyList<ImageStruct>()), image, previousAction)
        }
    }

    /** Reads a picked picture's file in the background; the caller gets its info (null: unreadable) on the main thread. */
    class ConvertImageCallback(
        private val uri: Uri,
        private val view: AlbumView,
        private val callback: Function1<Any?, Unit>?
    ) : Runnable {
        override fun run() {
            // An empty path from the uri gives null info; the callback always runs on the main
            // thread.
            val path = app.image.ImageCompressor.getPathFromUri(uri)
            val info = if (path.isEmpty()) null else view.buildImageInfo(path)
            com.baidu.android.util.concurrent.UiThreadUtils.runOnUiThread { callback?.invoke(info) }
        }
    }

    /** The picture's file is known: it is compressed, then uploaded. */
    class ConvertJpegCallback(private val view: AlbumView, private val imageStruct: ImageStruct) : Function1<Any?, Unit> {
        override fun invoke(info: Any?) {
            // Anything that is not file info marks the picture failed, with no path kept.
            if (info is ImageFileInfo) view.uploadAndCallback(info, imageStruct)
            else UploadFailCallback(view, imageStruct, null).invoke(null)
        }
    }

    /** The compress step of the upload task ("agent_upload_res"). */
    class UploadFileCallback(
        private val view: AlbumView,
        private val fileInfo: ImageFileInfo,
        private val callback: Function1<Any?, Unit>?
    ) : Runnable {
        /**
         * The compressed result, whatever it is, goes straight to the callback.
         */
        override fun run() = CompressImageAction(view, fileInfo) { callback?.invoke(it) }.invoke()
    }

    /** The compressed picture is uploaded. */
    class UploadCallback(private val view: AlbumView, private val imageStruct: ImageStruct?) : Function1<Any?, Unit> {
        override fun invoke(info: Any?) {
            // Only file info is uploaded; any other result stops the chain here.
            if (info is ImageFileInfo) view.uploadImage(info, imageStruct)
        }
    }

    /** The server's answer to an upload: the picked picture's strip item takes it. */
    class UploadSuccessCallback(
        private val view: AlbumView,
        private val imageStruct: ImageStruct?,
        private val path: String
    ) : Function1<upload.PhotoSelectResult, Unit> {
        override fun invoke(result: upload.PhotoSelectResult) {
            // The result goes to the first selected model with the same uri; if none matches, for
            // example after the picture was unpicked, it is dropped.
            val model = view.mAdapter?.selectedModels?.firstOrNull { it.uriStr == imageStruct?.uriStr } ?: return
            UploadResultHandler(view, model, path).invoke(result)
        }
    }

    /** An upload that did not reach the server: the picked picture's strip item shows the network error. */
    class UploadFailCallback(
        private val view: AlbumView,
        private val imageStruct: ImageStruct?,
        private val path: String?
    ) : Function1<app.api.ApiEmptyResult?, Unit> {
        override fun invoke(error: app.api.ApiEmptyResult?) {
            // Every selected model with the same uri is marked failed with the network error text,
            // keeps the path when one is given and has its strip item redrawn; the upload count is
            // then refreshed once.
            val models = view.mAdapter?.selectedModels ?: return
            models.forEachIndexed { i, model ->
                if (model.uriStr == imageStruct?.uriStr) {
                    model.isPassedData = false
                    model.status = com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType.ABNORMAL
                    model.content = view.resources.getString(R.string.network_exception)
                    if (path != null) model.path = path
                    view.getMAlbumBottomListView().setImageItemRefreshingPosition(i)
                }
            }
            view.setAlbumBottomListViewNum()
        }
    }
}
