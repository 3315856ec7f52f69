/*
 * A floating album panel built on AlbumBaseView that wires the image grid, the close button and
 * the adapter's selection events to callbacks held by the base class. Views are looked up by id
 * lazily through small provider classes passed to run, so each lookup happens on first access. A
 * click on a bottom-list item either retries a failed image or opens a preview. Closing is refused
 * while any selected image is still loading. Selection changes are converted and forwarded to
 * mAlbumCallback, and a scroll listener keeps isScrolledToTop in step with the grid's position.
 */
package com.baidu.newapp.album.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import album.AlbumImageAdapter
import album.SelectionListener
import album.model.toLegacyAlbumImage
import android.view.animation.Animation
import app.image.ToastUtils
import com.baidu.newapp.album.interfaces.model.AlbumConfig
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel
import com.wantalk.xiaoyan.R
import widget.PanelCallback

class AlbumFloatView(context: Context, config: AlbumConfig) : AlbumBaseView(context, config) {

    companion object

    /**
     * Reads mAlbumCallback on every access, so it follows whatever callback the base class holds
     * at that moment; each forward through it is skipped while that is null.
     */
    private val albumImageAdapter: PanelCallback? get() = mAlbumCallback

    /**
     * Set by ScrollListener: true once the grid cannot scroll further upward, false otherwise.
     */
    private var isScrolledToTop = false

    /**
     * run simply invokes the provider, so each findViewById runs once, on first use, and the
     * result is cached; these should be read only once the layout holding these ids is in place.
     */
    private val itemGridView by lazy {
        run(ItemGridViewProvider(this))
    }
    private val originalArea by lazy {
        run(OriginalAreaProvider(this))
    }

    /**
     * Display height in pixels, read once and kept as a Float.
     */
    private val screenHeight by lazy {
        run(ScreenHeightProvider(context))
    }
    private val albumListView by lazy {
        run(AlbumListViewProvider(this))
    }
    private val photoListLayout by lazy {
        run(PhotoListLayoutProvider(this))
    }

    override fun onBottomItemClick(position: Int, model: AlbumBottomImageSelectModel) {
        ItemClickHandler(this).invoke(position, model)
    }

    /**
     * mAdapter must already be set when this runs, or the safe call skips attaching the selection
     * listener.
     */
    override fun onViewCreated(grid: RecyclerView, close: View) {
        grid.addOnScrollListener(ScrollListener(this))
        close.setOnClickListener { CloseAction(this).invoke() }
        mAdapter?.selectionListener = AlbumCallback(this)
    }

    override fun expandListener(): Animation.AnimationListener = ExpandAnimationListener(this)

    override fun collapseListener(): Animation.AnimationListener = CollapseAnimationListener(this)

    class AlbumListViewProvider(private val owner: AlbumFloatView) : () -> HeightListView {
        override fun invoke(): HeightListView {
            return owner.findViewById(R.id.ugc_album_list)
        }
    }

    class PhotoListLayoutProvider(private val owner: AlbumFloatView) : () -> View {
        override fun invoke(): View {
            return owner.findViewById(R.id.ugc_photo_list_layout)
        }
    }

    class ItemClickHandler(private val owner: AlbumFloatView) : (Int, AlbumBottomImageSelectModel) -> Unit {
        override fun invoke(position: Int, model: AlbumBottomImageSelectModel) {
            onItemClick(position, model)
        }

        // Abnormal images that are not marked as bad are reloaded; all others are previewed.
        fun onItemClick(position: Int, model: AlbumBottomImageSelectModel) {
            // Handling continues only when isClickThrottled() returns true and an adapter exists;
            // otherwise the click is dropped.
            if (!owner.isClickThrottled() || owner.mAdapter == null) {
                return
            }
            val mAdapter = owner.mAdapter ?: return
            // Only models already in the selection are handled; contains uses equality while the
            // loop matches by uriStr, so every selected entry sharing the clicked URI is processed
            // with its own index.
            if (mAdapter.selectedModels?.contains(model) ?: false) {
                mAdapter.selectedModels?.forEachIndexed { index, imageInfo ->
                    val alreadySelectedImage = model.uriStr == imageInfo.uriStr
                    if (alreadySelectedImage) {
                        // A matching ABNORMAL entry whose content differs from this resource
                        // string is retried; any other matching entry, including an ABNORMAL one
                        // whose content equals it, goes to the preview callback with its index.
                        if (imageInfo.status == AlbumBottomImageSelectType.ABNORMAL
                            && imageInfo.content != owner.resources.getString(2132216156)
                        ) {
                            // Without a connection the status stays ABNORMAL and only a toast is
                            // shown.
                            if (!NetWorkUtils.isConnected(owner.context)) {
                                ToastUtils.show(owner.context, owner.context.resources.getString(R.string.network_error_msg))
                            } else {
                                // Once the entry is marked LOADING, CloseAction refuses to close
                                // until that status changes again.
                                mAdapter.selectedModels!![index].status = AlbumBottomImageSelectType.LOADING
                                owner.mAlbumBottomListView.setImageItemRefreshingPosition(index)
                            }
                        } else {
                            owner.onAlbumBottomPreviewCallback?.invoke(index)
                        }
                    }
                }
            }
        }
    }

    class RelativeLayoutProvider(private val owner: AlbumFloatView) : () -> RelativeLayout {
        override fun invoke(): RelativeLayout {
            return owner.findViewById(R.id.albumRootLayout)
        }
    }

    class CloseAction(private val owner: AlbumFloatView) : () -> Unit {
        override fun invoke() {
            // A null adapter or selection counts as nothing loading, so closing goes ahead.
            val isExistingLoading = owner.mAdapter?.selectedModels?.any { it.status == AlbumBottomImageSelectType.LOADING } ?: false
            if (isExistingLoading) {
                ToastUtils.show(owner.context, owner.context.resources.getString(R.string.ugc_album_photo_loading))
                return
            }
            // deliverSelection runs before the close callback, so the selection is handed over
            // before the panel is reported closed.
            owner.deliverSelection()
            owner.onAlbumCloseCallback?.invoke()
        }
    }

    class ScreenHeightProvider(private val context: Context) : () -> Float {
        override fun invoke(): Float {
            return context.resources.displayMetrics.heightPixels.toFloat()
        }
    }

    class EmptyCheckAction(private val owner: AlbumFloatView) : () -> Unit {
        override fun invoke() {
            // A refresh is requested only when an adapter exists and reports it can take more
            // images; a null callback skips it.
            if (owner.mAdapter != null && owner.mAdapter!!.canSelectMore()) {
                owner.albumImageAdapter?.onRefresh()
            }
        }
    }

    class OriginalAreaProvider(private val owner: AlbumFloatView) : () -> LinearLayout {
        override fun invoke(): LinearLayout {
            return owner.findViewById(R.id.ugc_original_area)
        }
    }

    class ScrollListener(private val owner: AlbumFloatView) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // canScrollVertically(-1) is false only at the top edge, for example after scrolling
            // back to the first row, so the flag turns true there and any position below the top
            // resets it.
            if (!recyclerView.canScrollVertically(-1)) {
                owner.isScrolledToTop = true
            } else {
                owner.isScrolledToTop = false
            }
        }
    }

    class AlbumCallback(private val owner: AlbumFloatView) : SelectionListener {
        override fun onConfirm() {
            // Confirming only asks the panel callback to refresh; no selection data is passed
            // here.
            owner.albumImageAdapter?.onRefresh()
        }

        override fun onImageSelected(channelIndex: Int, type: Int, data: ImageStruct?) {
            val selectedAlbums = owner.selectedAlbumImages()
            // The whole current selection from selectedAlbumImages() is converted and passed on,
            // not just data. channelIndex and data are not used here.
            val oldAlbums = selectedAlbums.map {
                it.toLegacyAlbumImage()
            }
            // type is passed through unchanged alongside the converted list.
            owner.albumImageAdapter?.onItemsChanged(oldAlbums, type)
        }
    }

    class ItemGridViewProvider(private val owner: AlbumFloatView) : () -> RecyclerView {
        override fun invoke(): RecyclerView {
            return owner.findViewById(R.id.ugc_item_gridview)
        }
    }
}
