/*
 * Shows a full-screen, swipeable preview of the local image list and lets the user pick or unpick
 * images, returning the picked list to the caller as an activity result. launch opens it only
 * while the shared isPreviewOpen flag is clear, and finish clears that flag again. onCreate reads
 * the caller's extras and the image list, then initView wires the pager, buttons and badge state.
 * The companion's click handlers change selectedList and refresh the badge, using
 * computeImagePosition for the 1-based order number, while the pager's page listener keeps
 * currentIndex and the badge in step as the user swipes. In multi-upload mode, selection changes
 * are posted on the event bus, and the count of images already chosen arrives back through
 * BottomImageCountEvent.
 */
package com.baidu.newapp.album.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.widget.TitleBar
import com.baidu.searchbox.widget.TitleBar.BarStyle.BarStyleBuilder
import com.baidu.android.util.connect.NetWorkUtils
import appcontext.AppContextHolder
import util.ImageListProvider.getImageList
import util.ImageValidator
import util.ViewUtils
import listener.PreviewListener
import album.PreviewFragment
import album.PreviewCallback
import events.BottomImageCountEvent
import events.SelectionChangedEvent
import java.util.ArrayList

/**
 * initView sets this activity as the adapter's callback, and onAction shows or hides the bars.
 */
class LocalPhotoPreviewActivity : BaseActivity(), PreviewCallback {

    var adapter: PreviewFragment? = null
    /**
     * Index into imageList of the page on screen. It comes from the "position" extra, is updated
     * by onPageSelected and is reset to 0 by finishWithReset, so handlers bound-check it before
     * indexing.
     */
    var currentIndex = 0
    /**
     * Makes onAction ignore taps while the 200 ms slide runs. Only the top bar animation's end
     * callback clears it.
     */
    var isAnimating = false
    var from: String? = null
    var isSupportSingle = false
    /**
     * Upper bound for selectedList: an add is refused once the size equals this value, which
     * defaults to 1 when the extra is absent.
     */
    var maxSelectCount = 1
    /**
     * Used only in multi-upload mode. It is seeded from the intent and refreshed by
     * BottomImageCountEvent, and at 20 or more further adds are refused.
     */
    var passedSelectCount = 0
    var isAgentMultipleUpload = false
    var imageList: MutableList<ImageStruct> = mutableListOf()
    /**
     * Order matters: an image's position in this list is the number shown on its badge, and the
     * whole list is returned under "selectedImages".
     */
    var selectedList: ArrayList<ImageStruct> = arrayListOf()
    var isTopBarVisible = true

    companion object {

        var previewCallback: PreviewListener? = null
        /**
         * Shared by all instances: launch sets it and finish clears it, so a second launch while a
         * preview is open, for example from a double tap, does nothing.
         */
        var isPreviewOpen = false
        @JvmStatic
        fun launch(activity: Activity?, fragment: Fragment, intent: Intent?, requestCode: Int) {
            if (activity != null && !isPreviewOpen) {
                isPreviewOpen = true
                // enter / exit animations for the preview page
                BaseActivity.setPendingTransition(2130837694, 2130837639, 2130837639, 2130837695)
                (activity as? FragmentActivity)?.startActivityFromFragment(fragment, intent, requestCode)
            }
        }

        /**
         * Stores the current selection as the result before finishing, so leaving with the back
         * button still reports what was picked.
         */
        private fun handleBackClick(activity: LocalPhotoPreviewActivity, view: View?) {
            activity.returnSelectedResult()
            activity.finish()
        }

        /**
         * When nothing is picked, confirming adopts the current page as the selection if the index
         * is in range and the image passes ImageValidator. An invalid image returns with no result
         * at all. In multi-upload mode the image is not added, so the returned list stays empty.
         */
        private fun handleConfirmClick(activity: LocalPhotoPreviewActivity, view: View?) {
            if (activity.selectedList.size == 0 && activity.imageList.size > 0 && activity.currentIndex < activity.imageList.size) {
                if (!ImageValidator.isValid(activity.imageList[activity.currentIndex])) {
                    return
                }
                if (!activity.isAgentMultipleUpload) {
                    activity.selectedList.add(activity.imageList[activity.currentIndex])
                }
                activity.selectNum.visibility = View.VISIBLE
                ViewUtils.setText(activity.selectNum, activity.computeImagePosition(
                    activity.imageList[activity.currentIndex].uri, activity.selectedList).toString())
                activity.selectNum.background = ContextCompat.getDrawable(activity.applicationContext, 2131495234)
            }
            val data = Intent()
            data.putParcelableArrayListExtra("selectedImages", activity.selectedList)
            activity.setResult(Activity.RESULT_OK, data)
            activity.finishWithReset()
        }

        /**
         * Toggles selection of the current page's image. Without a network connection in
         * multi-upload mode it only shows a toast.
         */
        private fun handleSelectClick(activity: LocalPhotoPreviewActivity, view: View?) {
            if (activity.isAgentMultipleUpload && !NetWorkUtils.isConnected(activity)) {
                UniversalToast.makeText(AppContextHolder.getAppContext(), activity.getString(2132215256)).show()
                return
            }
            if (activity.currentIndex < 0 || activity.currentIndex >= activity.imageList.size) {
                return
            }
            val imageStruct = activity.imageList[activity.currentIndex]
            if (activity.selectedList.contains(imageStruct)) {
                if (activity.isAgentMultipleUpload) {
                    BdEventBus.getDefault().post(SelectionChangedEvent(imageStruct, false))
                }
                // After removal the finish label shows a count suffix only while something is
                // still selected, e.g. "label(2)".
                activity.selectedList.remove(imageStruct)
                activity.selectNum.visibility = View.GONE
                ViewUtils.setBackgroundRes(activity.selectImg, 2131495239)
                ViewUtils.setText(activity.finishBtn, if (activity.selectedList.size > 0) {
                    activity.getString(2132216191) + "(" + activity.selectedList.size + ")"
                } else {
                    activity.getString(2132216191)
                })
            } else {
                // Checks run in order: limit reached, single mode with one image already chosen,
                // invalid image, then passedSelectCount of 20 or more in multi-upload mode. Any
                // failing check returns with nothing changed, and the selection event is posted
                // only after all pass.
                if (activity.selectedList.size == activity.maxSelectCount) {
                    if (activity.isAgentMultipleUpload) {
                        UniversalToast.makeText(AppContextHolder.getAppContext(),
                            activity.resources.getString(2132216169)).show()
                    } else {
                        UniversalToast.makeText(AppContextHolder.getAppContext(),
                            String.format(activity.resources.getString(2132216176), activity.maxSelectCount)).show()
                    }
                    return
                }
                if (activity.isSupportSingle && activity.selectedList.size == 1) {
                    UniversalToast.makeText(AppContextHolder.getAppContext(), 2132216192).setDuration(3).show()
                    return
                }
                if (!ImageValidator.isValid(imageStruct)) {
                    return
                }
                if (activity.isAgentMultipleUpload && activity.passedSelectCount >= 20) {
                    UniversalToast.makeText(AppContextHolder.getAppContext(), activity.resources.getString(2132216161)).show()
                    return
                }
                if (activity.isAgentMultipleUpload) {
                    BdEventBus.getDefault().post(SelectionChangedEvent(imageStruct, true))
                }
                activity.selectedList.add(imageStruct)
                // Single mode shows a check image instead of a number. Otherwise the badge shows
                // the 1-based position, so the third image picked shows "3".
                if (activity.isSupportSingle) {
                    ViewUtils.setVisibility(activity.selectNum, 8)
                    ViewUtils.setVisibility(activity.selectImg, View.VISIBLE)
                    ViewUtils.setBackgroundRes(activity.selectImg, 2131494510)
                } else {
                    ViewUtils.setVisibility(activity.selectNum, 0)
                    ViewUtils.setText(activity.selectNum, activity.computeImagePosition(imageStruct.uri, activity.selectedList).toString())
                    ViewUtils.setBackgroundRes(activity.selectNum, 2131495234)
                }
                activity.updateSelectedCount()
            }
        }

        /**
         * Outside multi-upload mode the event is ignored.
         */
        private fun handlePageSelectedEvent(activity: LocalPhotoPreviewActivity, event: BottomImageCountEvent) {
            if (activity.isAgentMultipleUpload) {
                activity.passedSelectCount = event.count
            }
        }
    }

    /**
     * One builder produces both the status bar and navigation bar styles, so both get the same
     * color and options.
     */
    override fun initSystemBar() {
        super.initSystemBar()
        val color = ContextCompat.getColor(this, 2131364326)
        val titleBar = TitleBar(this)
        val builder = BarStyleBuilder().setLightMode(false).setTranslucent(false).setHidden(false)
            .setColor(color).setStyle(1)
        titleBar.statusBarStyle = builder.build()
        titleBar.navigationBarStyle = builder.build()
        setTitleBar(titleBar)
    }

    /**
     * Sets the result without finishing. It is used by the back button and the back key, and adds
     * "isRefersh" as true, which the confirm path does not set.
     */
    fun returnSelectedResult() {
        val data = Intent()
        data.putExtra("isRefersh", true)
        data.putParcelableArrayListExtra("selectedImages", selectedList)
        setResult(RESULT_OK, data)
    }

    fun finishWithReset() {
        currentIndex = 0
        finish()
    }

    /**
     * Animates the view's "y" property from start to end over 200 ms and starts it at once. It
     * returns null for a null view, so callers chain with ?. and no listener is attached then.
     */
    fun animateY(view: View?, start: Float, end: Float): ObjectAnimator? {
        if (view == null) return null
        val animator = ObjectAnimator.ofFloat(view, "y", start, end)
        animator.duration = 200L
        animator.start()
        return animator
    }

    /**
     * Only onPageSelected acts. It records the new index and then redraws the badge, with the size
     * check guarding against an index past the end of imageList.
     */
    var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            currentIndex = position
            if (imageList.size > currentIndex && selectedList.contains(imageList[currentIndex])) {
                if (isSupportSingle) {
                    ViewUtils.setVisibility(selectNum, 8)
                    ViewUtils.setBackgroundRes(selectImg, 2131494510)
                } else {
                    ViewUtils.setVisibility(selectNum, 0)
                    ViewUtils.setText(selectNum, computeImagePosition(imageList[currentIndex].uri, selectedList).toString())
                    ViewUtils.setBackgroundRes(selectNum, 2131495234)
                }
            } else {
                ViewUtils.setVisibility(selectNum, 8)
                ViewUtils.setBackgroundRes(selectImg, 2131495239)
            }
        }
    }

    /**
     * Clears the open flag after the base finish so the next launch is allowed.
     */
    override fun finish() {
        super.finish()
        isPreviewOpen = false
    }

    /**
     * Returns the 1-based index of the first selected image whose uri equals imageUri, or 0 when
     * none does. Matching is by uri, not object identity: for uris [a, b, c] and imageUri b the
     * result is 2.
     */
    fun computeImagePosition(imageUri: Uri, selectedImages: List<ImageStruct>): Int {
        var position = 0
        var i = 0
        val size = selectedImages.size
        while (i < size) {
            if (imageUri == selectedImages[i].uri) {
                position = i + 1
                break
            }
            i++
        }
        return position
    }

    /**
     * Each view is looked up on first access, so none may be touched before setContentView runs in
     * onCreate.
     */
    val backBtn by lazy { findViewById<View>(com.wantalk.xiaoyan.R.id.ugc_photo_back) }
    val finishBtn by lazy { findViewById<TextView>(com.wantalk.xiaoyan.R.id.ugc_photo_finish) }
    val photoPages by lazy { findViewById<TextView>(com.wantalk.xiaoyan.R.id.ugc_photo_pages) }
    val rootView by lazy { findViewById<View>(com.wantalk.xiaoyan.R.id.ugc_photo_content) }
    val selectImg by lazy { findViewById<ImageView>(com.wantalk.xiaoyan.R.id.ugc_photo_select_img) }
    val selectNum by lazy { findViewById<TextView>(com.wantalk.xiaoyan.R.id.ugc_photo_select) }
    val selectView by lazy { findViewById<View>(com.wantalk.xiaoyan.R.id.ugc_photo_select_view) }
    val topbar by lazy { findViewById<View>(com.wantalk.xiaoyan.R.id.ugc_photo_header) }
    val viewpager by lazy { findViewById<ViewPager>(com.wantalk.xiaoyan.R.id.ugc_viewpager) }
    val bottomBar by lazy { findViewById<View>(com.wantalk.xiaoyan.R.id.ugc_photo_bottom) }

    /**
     * The adapter is attached before currentItem is set so the pager can open at the position
     * passed in the intent.
     */
    fun initView() {
        backBtn.setOnClickListener { handleBackClick(this, it) }
        finishBtn.setOnClickListener { handleConfirmClick(this, it) }
        viewpager.setOnPageChangeListener(pageChangeListener)

        adapter = PreviewFragment(this, imageList)
        viewpager.adapter = adapter

        adapter?.apply {
            notifyDataSetChanged()
            callback = this@LocalPhotoPreviewActivity
        }

        viewpager.currentItem = currentIndex
        selectView.setOnClickListener { handleSelectClick(this, it) }

        if (isSupportSingle) {
            photoPages.visibility = View.GONE
        }
        photoPages.visibility = View.GONE

        // Sets the starting page's badge with the same rules onPageSelected applies on later
        // swipes.
        if (imageList.size > 0 && currentIndex < imageList.size && selectedList.contains(imageList[currentIndex])) {
            if (isSupportSingle) {
                selectNum.visibility = View.GONE
                selectImg.background = ContextCompat.getDrawable(applicationContext, 2131494510)
            } else {
                selectNum.visibility = View.VISIBLE
                selectNum.text = computeImagePosition(imageList[currentIndex].uri, selectedList).toString()
                selectImg.background = ContextCompat.getDrawable(applicationContext, 2131495234)
            }
        } else {
            selectNum.visibility = View.GONE
            selectImg.background = ContextCompat.getDrawable(applicationContext, 2131495239)
        }

        finishBtn.background = ContextCompat.getDrawable(applicationContext, 2131495231)
        finishBtn.setTextColor(ContextCompat.getColor(applicationContext, 2131364340))
        finishBtn.text = if (selectedList.size == 0) {
            getString(2132216191)
        } else {
            getString(2132216191) + "(" + selectedList.size + ")"
        }

        // 1-based page counter, e.g. index 0 of 5 images gives "1/5".
        photoPages.text = (currentIndex + 1).toString() + "/" + imageList.size

        // Padding the root by the status bar height keeps the header below the status bar, since
        // immersion is enabled in onCreate.
        val statusBarHeight = ScreenInfo.getStatusBarHeight()
        rootView.setPadding(0, statusBarHeight, 0, 0)
    }

    /**
     * Hiding slides the top bar up by its height plus the status bar height and the bottom bar
     * down by its own height; showing reverses both. For a top bar at y 60 with height 120 and
     * status bar 60, it moves to -120. Only the top bar's animation has a listener, so its end
     * flips isTopBarVisible and clears isAnimating.
     */
    override fun onAction() {
        val topBarTop = topbar.y
        val bottomBarTop = bottomBar.y
        val statusBarHeight = ScreenInfo.getStatusBarHeight()

        when {
            !isAnimating && isTopBarVisible -> {
                isAnimating = true
                animateY(topbar, topBarTop, topBarTop - topbar.height - statusBarHeight)
                    ?.addListener(object: Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}
                        override fun onAnimationEnd(animator: Animator) {
                            isAnimating = false; isTopBarVisible = !isTopBarVisible; animator.cancel() }
                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                animateY(bottomBar, bottomBarTop, bottomBarTop + bottomBar.height)
            }
            !isAnimating && !isTopBarVisible -> {
                isAnimating = true
                animateY(topbar, topBarTop, topBarTop + topbar.height + statusBarHeight)
                    ?.addListener(object: Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}
                        override fun onAnimationEnd(animator: Animator) {
                            isAnimating = false; isTopBarVisible = !isTopBarVisible; animator.cancel() }
                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                animateY(bottomBar, bottomBarTop, bottomBarTop - bottomBar.height)
            }
        }
    }

    /**
     * selectedList is cleared before the caller's selection is copied in, so it holds only what
     * the intent passed. imageList comes from getImageList, not the intent. initView runs after
     * the extras are read so it sees them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131886753)

        selectedList.clear()

        intent?.let { intent ->
            currentIndex = intent.getIntExtra("position", 0)
            from = intent.getStringExtra("from")
            isSupportSingle = intent.getBooleanExtra("isSupportSingle", false)
            maxSelectCount = intent.getIntExtra("maxSelectCount", 1)

            val selectImages = intent.getParcelableArrayListExtra<ImageStruct>("selectedImages")
            if (selectImages != null) {
                selectedList.addAll(selectImages)
            }

            isAgentMultipleUpload = intent.getBooleanExtra("agent_multiple_images_upload", false)
            passedSelectCount = intent.getIntExtra("passedSelectCount", 0)
            imageList = getImageList()
            adapter?.notifyDataSetChanged()
        }

        setEnableImmersion(true)
        initView()
        registerSelectionEvents()
    }

    /**
     * Removes the bus subscription made in registerSelectionEvents and clears the shared
     * previewCallback.
     */
    override fun onDestroy() {
        super.onDestroy()
        previewCallback = null
        BdEventBus.getDefault().unregister(this)
    }

    /**
     * On the back key the result is stored first, and the default handling then closes the
     * activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        event ?: return false

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnSelectedResult()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only stores the new intent; the extras are read in onCreate and are not read again here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Subscribes this activity to BottomImageCountEvent and forwards each event to
     * handlePageSelectedEvent.
     */
    fun registerSelectionEvents() {
        BdEventBus.getDefault().register(
            this, BottomImageCountEvent::class.java, 1) {
            handlePageSelectedEvent(this, it)
        }
    }

    /**
     * Always appends the count, since it is called only right after an add, when the size is at
     * least 1.
     */
    fun updateSelectedCount() {
        val finishBtnText = getString(2132216191) + "(" + selectedList.size + ")"
        finishBtn.text = finishBtnText
        finishBtn.setTextColor(ContextCompat.getColor(applicationContext, 2131364340))
    }
}
