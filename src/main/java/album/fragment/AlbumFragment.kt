/*
 * Hosts an album picker view inside a fragment. onCreateView builds the AlbumView, wires its
 * callbacks and registers three event-bus listeners, and the companion's extension functions apply
 * selection, removal and gallery-saved events to the adapter's selectedImages and selectedModels
 * lists. updateAlbumState loads the album through the lazily created AlbumSlideController when it
 * reports permission. Without permission it shows a tip, and it requests storage permission at
 * most once, only when called with isOnResume true. onActivityResult takes the preview page's
 * chosen images and routes their paths to selectedImagesLiveData or to onResultCallback, depending
 * on the AlbumConfig flags.
 */
package album.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import permission.PermissionManager
import photoedit.PhotoEditLauncher
import com.baidu.newapp.album.activity.LocalPhotoPreviewActivity
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel
import com.baidu.newapp.album.view.AlbumView
import com.baidu.searchbox.bdeventbus.BdEventBus
import cameraevent.GallerySavedEvent
import config.CloudConfig
import album.model.AlbumConfig
import kb.AlbumSlideController
import base.BaseFragment
import cameraconfig.CameraConfig
import events.BottomImageRemovedEvent
import events.SelectionChangedEvent
import android.net.Uri
import app.duplex.log.LogFacade

class AlbumFragment : BaseFragment() {
    var onConfirmCallback: (() -> Unit)? = null
    companion object {

        private const val TAG = "AlbumFragment"




        /**
         * 处理预览图片选择或取消选择事件
         */
        @JvmStatic
        fun AlbumFragment.handlePreviewSelect(event: SelectionChangedEvent) {
            val imageItem = event.image
            LogFacade.getLogger().d(TAG, "收到预览图片选择事件:" + event + ".isAdd " + imageItem + ".uriStr")

            // An add first passes forEachImage a one-item list holding a LOADING placeholder with
            // the image's uriStr, then hands the image to convertAndSelect. A removal instead
            // deletes entries by uriStr from both adapter lists.
            if (event.add) {
                val loadingImageItem = AlbumBottomImageSelectModel(AlbumBottomImageSelectType.LOADING, uriStr = imageItem.uriStr)

                // 图片列表
                val imageList = ArrayList<AlbumBottomImageSelectModel>()
                imageList.add(loadingImageItem)

                albumView?.mAdapter?.forEachImage(imageList)

                albumView?.convertAndSelect(imageItem)
            } else {
                // 从选择列表中移除
                if (albumView?.mAdapter?.selectedImages?.contains(imageItem) == true) {
                    albumView?.mAdapter?.selectedImages?.let { list ->
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().uriStr == imageItem.uriStr) {
                                iterator.remove()
                                break
                            }
                        }
                    }
                }

                // 从最终结果中移除
                albumView?.mAdapter?.selectedModels?.let { list ->
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().uriStr == imageItem.uriStr) {
                            iterator.remove()
                            break
                        }
                    }
                }

                // 更新UI
                albumView?.updateBottomImages()
                albumView?.setAlbumBottomListViewNum()
            }
        }

        /**
         * 处理底部图片删除事件
         */
        @JvmStatic
        fun AlbumFragment.handleBottomImageRemoved(event: BottomImageRemovedEvent) {

            val position = event.position
            val removedImage = event.imageItem

            LogFacade.getLogger().d(TAG, "五图底部图片删除position:" + position + "  imageItem:" + removedImage)

            // Items flagged isTransmitData are removed from selectedModels only, by object
            // equality. Other items are matched by uriStr in both lists, and the grid adapter is
            // then notified. For example, removing a non-transmit image at position 2 deletes the
            // first entry with its uriStr from each list; position is only logged.
            if (removedImage.isTransmitData) {
                // 从最终结果中移除
                albumView?.mAdapter?.selectedModels?.remove(removedImage)

            } else {
                // 从选择列表中移除
                albumView?.mAdapter?.selectedImages?.run {
                    val iterator = iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().uriStr == removedImage.uriStr) {
                            iterator.remove()
                            break
                        }
                    }
                }
                // 从最终结果中移除
                albumView?.mAdapter?.selectedModels?.run {
                    val iterator = iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().uriStr == removedImage.uriStr) {
                            iterator.remove()
                            break
                        }
                    }
                }
                albumView?.mAdapter?.notifyDataSetChanged()
            }

            // 刷新底部列表并更新显示数量
            albumView?.updateBottomImages()
            albumView?.setAlbumBottomListViewNum()
        }

        /**
         * 处理相册刷新事件
         */
        @JvmStatic
        fun AlbumFragment.handleUploadRequired(event: GallerySavedEvent) {


            // A saved-gallery event reloads the album only when multi-upload is on; otherwise it
            // is ignored. requireContext throws if the fragment is not attached.
            if (albumConfig.isAgentMultipleImagesUpload) {
                dialogHelper.refreshAlbum(
                    requireContext(),
                    AlbumDismissAction(this),
                    AlbumRefreshAction(this)
                )
            }
        }


    }




    /**
     * Null until onCreateView runs with a context. Every use goes through safe calls, so calls
     * made before then do nothing.
     */
    var albumView: AlbumView? = null
    /** A picture taken with the camera: its address, and true (picked at once, not confirmed). */
    var onSelectCallback: ((List<Uri>, Boolean?) -> Unit)? = null
    /**
     * Read once in onCreateView and handed to the view, so it must be assigned before the view is
     * created.
     */
    var onAlbumGroupSelectListener: ((Any?) -> Unit)? = null
    /**
     * Receives the uriStr list from the preview page only when none of refresh, multi-upload or
     * portrait-cut applies.
     */
    var onResultCallback: ((List<String>) -> Unit)? = null
    var onCancelCallback: (() -> Unit)? = null


    var onFileSelected: ((Any?, Boolean?) -> Unit)? = null
    /**
     * While true, updateAlbumState returns at once, without loading the album or requesting
     * permission.
     */
    var isPendingLoad = false

    override fun clearCache() {
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
        // 注销事件监听，onCreateView 会重新注册
        BdEventBus.getDefault().unregister(this)
    }

    /**
     * Emptied through clearCache on every onDestroyView.
     */
    var cache = mutableMapOf<Any, Any>()

    /**
     * Created on the first read of imageAdapter. dialogHelper returns that same instance, so every
     * dialogHelper call shares one controller.
     */
    private var lazyImageAdapter = lazy(ModelFactory)

    private val imageAdapter: AlbumSlideController by lazyImageAdapter

    /**
     * Passed to AlbumView at creation and to the controller in showAlbumDialog. Its flags also
     * steer openImagePicker and onActivityResult.
     */
    var albumConfig = AlbumConfig.create()

    internal var permissions = arrayOf(
        Manifest.permission.CAMERA
    )
    internal var mPermissionManager: PermissionManager = PermissionManager()

    fun openImagePicker() {

        // Multi-select is on when either multi-upload or normal-open is set. For example,
        // isNormalOpen true and isAgentMultipleImagesUpload false still gives multi-select, with
        // setMultipleUpload false.
        var cameraConfig = CameraConfig.Builder()
            .setMultiSelect(albumConfig.isAgentMultipleImagesUpload || albumConfig.isNormalOpen)
            .setPortraitCut(albumConfig.isAgentPortraitCut)
            .setNormalOpen(albumConfig.isNormalOpen)
            .setCallbackTag(albumConfig.selectCallbackTag)
            .setMultipleUpload(albumConfig.isAgentMultipleImagesUpload)
            .setSource("ai_digital").build()

        // 根据云端配置选择启动方式
        if (CloudConfig.getInstance().beautyCameraEnabled) {
            PhotoEditLauncher.launchBeautyCamera(
                activity, this, cameraConfig, PhotoSelectCallback(this)
            )
        } else {
            PhotoEditLauncher.launchCamera(
                activity, this, cameraConfig, PhotoPickCallback(this)
            )
        }


    }

    /**
     * Exposed as a plain field for Java callers; selectedImages is a read-only view of the same
     * object.
     */
    @JvmField
    var selectedImagesLiveData = MutableLiveData<List<String>>()

    val selectedImages: LiveData<List<String>>
        get() = selectedImagesLiveData

    /**
     * Publishes an empty list and clears the view's adapter images. LiveData's value setter must
     * be called on the main thread.
     */
    fun clearSelectedImages() {
        selectedImagesLiveData.value = ArrayList()
        albumView?.updateAdapterImages(ArrayList<ImageStruct>())
    }

    val dialogHelper: AlbumSlideController
        get() = imageAdapter


    fun getConfirmButton(): TextView?{
        return albumView?.getConfirmBtn()
    }

    /**
     * Resolved from lazyPermissions on its first read.
     */
    val storagePermissions: Array<String>
        get() = lazyPermissions.value

    private var lazyPermissions: Lazy<Array<String>> = lazy(StoragePermissions)



    /**
     * Cleared after the first permission request made by updateAlbumState and not reset in this
     * class, so that request happens at most once per fragment instance.
     */
    private var isFirstLoad = true // 首次加载时强制检查

    fun showAlbumDialog(context: Context) {
        // The config is pushed to the controller before loadAlbum, so the load sees the current
        // albumConfig.
        dialogHelper.setConfig(albumConfig)
        dialogHelper.loadAlbum(
            context,
            AlbumEnableAction(this),
            AlbumListLoadedCallback(this),
            context.getString(2132215657)
        )
    }


    // 启动本地图片预览页
    fun launchPreview(intent: Intent?) {
        // onActivityResult matches request code 32770 to recognise the result from this preview
        // page.
        LocalPhotoPreviewActivity.launch(
            activity, this,
            intent, 32770
        )
    }



    fun isAlbumEditable(): Boolean? {
      return  albumView?.handleBack()

    }




    /**
     * Each listener is registered with this fragment as the subscriber, so unregister(this)
     * removes all three. onCreateView calls this again each time the view is created.
     */
    fun registerEventBus() {
        val eventBus = BdEventBus.getDefault()
        eventBus.register(
            this,
            BottomImageRemovedEvent::class.java,
            1,
            BottomImageRemovedListener(this)
        )
        eventBus.register(this, GallerySavedEvent::class.java, 1, EditTouchListener(this))
        eventBus.register(this, SelectionChangedEvent::class.java, 1, ChatFragment(this))
    }

    /**
     * The outcome comes back through onRequestPermissionsResult, which forwards to the manager and
     * from there to AlbumPermissionCallback.
     */
    fun requestPublisherPermission(context: Context) {
        mPermissionManager.requestPermissions(
            this,
            storagePermissions,
            "publisher",
            AlbumPermissionCallback(
                this,
                context
            )
        )
    }

    fun updateAlbumState(isOnResume: Boolean) {
        if (isPendingLoad) {
            return
        }
        // Does nothing when the fragment has no context. For example, onResume passes false, so
        // without permission it only shows the tip; a caller passing true while isFirstLoad is
        // still set also triggers the request.
        context?.let { context ->
            if (dialogHelper.hasPermission(context)) {
                showAlbumDialog(context)
            } else {
                albumView?.showPermissionTip()
                if (isOnResume && isFirstLoad) {
                    requestPublisherPermission(context)
                    isFirstLoad = false
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is forwarded to PhotoEditLauncher first, whatever its request code, before
        // the preview result is checked.
        PhotoEditLauncher.onActivityResult(requestCode, resultCode, intent)

        // 处理预览页返回的结果
        if (requestCode == 32770 && resultCode == Activity.RESULT_OK) {
            // The extra key is read as spelled. A missing intent or a missing key counts as false.
            val isRefresh = intent?.getBooleanExtra("isRefersh", false) ?: false
            val imageList = intent?.getParcelableArrayListExtra<ImageStruct>("selectedImages")
            if (imageList != null) {
                val pathList = ArrayList<String>()
                // Images with a null uriStr still reach the adapter through imageList but are left
                // out of pathList, so the two lists can differ in length.
                for (image in imageList) {
                    image.uriStr?.let {
                        pathList.add(it)
                    }
                }

                // Refresh or multi-upload publishes the paths to LiveData, and multi-upload also
                // refreshes the bottom strip. Otherwise portrait-cut publishes to LiveData, and
                // the remaining case hands the paths to onResultCallback. The adapter is updated
                // in every branch.
                if (isRefresh || albumConfig.isAgentMultipleImagesUpload) {
                    albumView?.updateAdapterImages(imageList)
                    selectedImagesLiveData.value = pathList

                    if (albumConfig.isAgentMultipleImagesUpload) {
                        albumView?.updateBottomImages()
                    }
                } else {
                    if (albumConfig.isAgentPortraitCut) {
                        albumView?.updateAdapterImages(imageList)
                        selectedImagesLiveData.value = pathList
                    } else {
                        albumView?.updateAdapterImages(imageList)
                        onResultCallback?.invoke(pathList)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a context, albumView stays null and a null view is returned, but the event
        // listeners are still registered below.
        albumView = context?.let { context ->
            val albumViewInstance = AlbumView(
                context,
                albumConfig
            )
            albumViewInstance.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            albumViewInstance.setPreviewListener(IntentResultHandler(this))
            albumViewInstance.hideHeaderViews()

            albumViewInstance.setListener(AlbumCallbacks(this, albumViewInstance))

            // Passes the callback's current value, so assigning onAlbumGroupSelectListener later
            // does not reach this view.
            albumViewInstance.setOnAlbumGroupSelectListener(onAlbumGroupSelectListener)
            albumViewInstance.setPermissionRequestAction(ContextResumeAction(albumViewInstance, this))
            albumViewInstance.setShowAttachedView(true)

            albumViewInstance.setOnAlbumBottomPreviewCallback(TordaNixAction(albumViewInstance))
            albumViewInstance.setOnAlbumCloseCallback(AlbumCompleteAction(this))


            albumViewInstance
        }


        // 注册事件监听
        registerEventBus()


        return albumView
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销事件监听
        BdEventBus.getDefault().unregister(this)
    }



    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The forward lets the manager reach the callback given in requestPublisherPermission.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Passing false means a resume only loads the album or shows the tip; it never starts the
        // automatic permission request.
        updateAlbumState(false)
    }


}
