/*
 * Shows one intimacy photo album as a list item, with its cover, title, photo count, tag badge and
 * lock state, and plays a one-time unlock effect. bind fills the views. For an unlocked album at
 * intimacy level 0 whose animation has not been shown, it loads a blurred cover, marks the
 * animation pending and registers in ListenerGroupRegistry under groupTag. The animation starts
 * only when onShown has been called and at least 60% of the item lies inside the attached
 * RecyclerView. Each check happens on onShown or when scrolling stops. Once started, it plays the
 * Lottie view and steps the cover blur from 80 down to 0 over 3 seconds. A click opens the photos,
 * or shows an FAQ dialog when the album is locked.
 */
package com.baidu.xiaoyan.profile.chat.album

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.companion.profile.PhotoGroup
import app.image.FrescoImageLoader
import app.image.resetHierarchyFade
import intimacy.ChatBridge
import app.intimacy.ListenerGroupRegistry
import app.portrait.dialog.IntimacyFaqDialog
import app.rolecard.RoleCardTracker
import app.rolecard.createShowImagesAction
import app.rolecard.isAlbumClicked
import app.rolecard.isAnimShown
import app.rolecard.markAlbumClicked
import app.rolecard.markAnimShown
import com.airbnb.lottie.LottieAnimationView
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.RetainingDataSourceSupplier
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.baidu.xiaoyan.R
import org.json.JSONObject

class IntimacyAlbumItemView(
    context: Context,
    var unlocked: Boolean,
    var intimacyLevel: Int,
    var albumTag: String?
) : LinearLayout(context), ChatBridge {
    private lateinit var coverImageView: SimpleDraweeView
    private lateinit var albumTagView: SimpleDraweeView
    private lateinit var titleView: TextView
    private lateinit var countView: TextView
    private lateinit var lockView: ImageView
    private lateinit var unlockAnimationView: LottieAnimationView
    private var albumData: PhotoGroup? = null
    private var characterId: String = ""
    /**
     * Set only by the blurred-cover branch of bind; playUnlockAnimation does nothing without it,
     * since each blur step is prefetched into it.
     */
    private var coverDataSource: RetainingDataSourceSupplier<CloseableReference<CloseableImage>>? = null
    private var shown = false
    /**
     * bind sets animationPending, scheduleUnlockAnimation turns it into animationRunning, and the
     * animator's end or cancel clears that; clicks are ignored while either flag is set.
     */
    private var animationRunning = false
    private var animationPending = false
    /**
     * Last blur radius sent to the loader, kept so small animator steps can be skipped.
     */
    private var blurRadius = 0
    /**
     * Without a target, isVisibleEnough is false and the unlock animation never starts.
     */
    private var listenTarget: RecyclerView? = null
    /**
     * Kept as one instance so onDetachedFromWindow can pass the same object to removeCallbacks.
     */
    private val unlockRunnable = Runnable {
        playUnlockAnimation()
    }
    /**
     * Scrolling can bring the item into view, so each stop retries the pending animation.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleUnlockAnimation()
            }
        }
    }

    /**
     * Inflates into this view, so the findViewById calls below search the inflated children;
     * setupRounding needs coverImageView assigned first.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_character_profile_intimacy_album_item,
            this)
        coverImageView = findViewById(R.id.intimacy_photo_cover)
        setupRounding()
        albumTagView = findViewById(R.id.intimacy_album_tag)
        titleView = findViewById(R.id.intimacy_photo_title)
        countView = findViewById(R.id.intimacy_photo_count)
        lockView = findViewById(R.id.intimacy_photo_cover_lock)
        unlockAnimationView = findViewById(R.id.intimacy_photo_cover_unlock_anim)
        setOnClickListener { handleClick(this) }
    }

    override fun onShown() {
        shown = true
        scheduleUnlockAnimation()
    }

    /**
     * A null currentCateId becomes "". The level check below uses the intimacyLevel parameter, not
     * the property that groupTag reads, and a null parameter never equals 0.
     */
    fun bind(currentCateId: String?, data: PhotoGroup, intimacyLevel: Int?) {
        characterId = currentCateId ?: ""
        albumData = data
        // Reset before the branches so a recycled view never keeps a pending animation from its
        // previous album. A null cover returns after the flag, text and lock state are updated.
        animationPending = false
        titleView.text = data.title
        val photoCountFormat = resources.getString(R.string.profile_intimacy_album_count_format)
        countView.text = String.format(photoCountFormat, data.total)
        val coverImg = data.coverImg ?: run {
            lockView.visibility = if (unlocked) GONE else VISIBLE
            unlockAnimationView.visibility = GONE
            return
        }
        // The badge stays hidden once this character's album with this cover has been opened
        // through unlock.
        if (isAlbumClicked(context, characterId, coverImg)) {
            albumTagView.visibility = GONE
        } else {
            albumTagView.setImageURI(this.albumTag)
            Log.d("IntimacyAlbumItemView", "albumTagView fresco isUIThread: ${UiThreadUtils.isOnUiThread()}")
            albumTagView.visibility = VISIBLE
        }

        val imageListener = CoverImageListener(this)
        if (unlocked) {
            // The animated path runs only when the animation has not yet been recorded for this
            // character and cover.
            if (intimacyLevel == 0 && !isAnimShown(context, characterId, coverImg)) {
                unlockAnimationView.visibility = VISIBLE
                // Load a blurred cover; the blur is cleared by the unlock animation
                coverDataSource = FrescoImageLoader.loadImage(
                    coverImageView, coverImg,
                    2, 80, imageListener
                )
                animationPending = true
                // Readiness for this tag is reported later by CoverImageListener when the final
                // cover image is set.
                ListenerGroupRegistry.addListener(this.groupTag, this)
            } else {
                coverImageView.setImageURI(coverImg)
                Log.d("IntimacyAlbumItemView", "coverImageView fresco isUIThread: ${UiThreadUtils.isOnUiThread()}")
                lockView.visibility = GONE
                unlockAnimationView.visibility = GONE
            }
        } else {
            // Locked albums always show the lock icon and never get an animation.
            FrescoImageLoader.loadResizedImage(
                coverImageView, coverImg,
                2, 80
            )
            lockView.visibility = VISIBLE
            unlockAnimationView.visibility = GONE
        }
    }

    /**
     * Computed on every read from the current fields, e.g. characterId "c1" and level 3 give
     * "c1_3".
     */
    val groupTag: String
        get() = "${characterId}_${intimacyLevel}"

    /**
     * Each call adds scrollListener to the given RecyclerView and replaces the stored target.
     */
    fun attachScrollListener(listenTarget: RecyclerView) {
        this.listenTarget = listenTarget
        this.listenTarget?.addOnScrollListener(scrollListener)
    }

    private fun buildClickStatJson(): JSONObject {
        return JSONObject().apply {
            put("character_id", characterId)
            put("album_status", if (unlocked) "unlocked" else "locked")
            put("album_level", intimacyLevel.toString())
            put("album_title", albumData?.title)
        }
    }

    private fun buildImageStatJson(): JSONObject {
        return JSONObject().apply {
            put("character_id", characterId)
            put("album_level", intimacyLevel.toString())
            put("album_title", albumData?.title)
            put("image_type", "intimacy")
        }
    }

    /**
     * fromCornersRadii takes top-left, top-right, bottom-right and bottom-left, so only the top
     * corners are rounded.
     */
    private fun setupRounding() {
        coverImageView.resetHierarchyFade()
        val radius = resources.getDimensionPixelSize(R.dimen.intimacy_album_cover_corner_radius).toFloat()
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setRoundingParams(RoundingParams.fromCornersRadii(radius, radius, 0f, 0f))
            .build()
        coverImageView.hierarchy = hierarchy
    }

    /**
     * Without bound data, nothing happens, not even logging. A locked album shows the dialog only
     * if the top activity is a FragmentActivity.
     */
    private fun handleClick(view: IntimacyAlbumItemView) {
        view.albumData ?: return
        RoleCardTracker(view.characterId).logEventWithJson("album", view.buildClickStatJson())
        if (view.unlocked) {
            if (!view.animationRunning && !view.animationPending) {
                view.unlock()
            }
        } else {
            val fragmentManager =
                (BdBoxActivityManager.getRealTopActivity() as? FragmentActivity)?.supportFragmentManager
            if (fragmentManager != null) {
                IntimacyFaqDialog("album", view.characterId).show(fragmentManager,
                    "CharacterProfileIntimacyIntroPanel")
            }
        }
    }

    /**
     * Does nothing when the album has no index. The delay staggers items, e.g. index 3 waits 600
     * ms. The flags change right away, so a second call before the runnable runs cannot post it
     * again.
     */
    private fun scheduleUnlockAnimation() {
        val index = albumData?.index ?: return
        if (animationPending && isVisibleEnough() && shown) {
            UiThreadUtils.runOnUiThread(unlockRunnable, index * 200L)
            animationPending = false
            animationRunning = true
        }
    }

    // Returns the overlapping area of both rects, or null when they don't overlap
    private fun getIntersection(rect: Rect, other: Rect): Rect? {
        val left = Math.max(rect.left, other.left)
        val top = Math.max(rect.top, other.top)
        val right = Math.min(rect.right, other.right)
        val bottom = Math.min(rect.bottom, other.bottom)
        if (left < right && top < bottom) {
            return Rect(left, top, right, bottom)
        }
        return null
    }

    /**
     * Both rects are in screen coordinates. For a 200 px tall item, the overlap must be at least
     * 120 px high; no overlap counts as 0.
     */
    private fun isVisibleEnough(): Boolean {
        val recyclerView = listenTarget ?: return false
        val recyclerViewRect = Rect()
        recyclerView.getGlobalVisibleRect(recyclerViewRect)
        val childViewRect = Rect()
        this.getGlobalVisibleRect(childViewRect)
        val visibleRect = getIntersection(recyclerViewRect, childViewRect)
        return (visibleRect?.height() ?: 0) >= (height * 0.6f).toInt()
    }

    /**
     * Returns before doing anything when there are no photos. The album counts as clicked only
     * after the show action has been invoked; any Throwable is caught and printed.
     */
    fun unlock() {
        try {
            createShowImagesAction(albumData?.photos ?: return, buildImageStatJson()).invoke()
            albumData?.coverImg?.let {
                markAlbumClicked(context, characterId, it)
                albumTagView.visibility = GONE
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the Lottie view, drops a posted unlock runnable and unregisters from the tag's group.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unlockAnimationView.cancelAnimation()
        unlockAnimationView.visibility = GONE
        removeCallbacks(unlockRunnable)
        ListenerGroupRegistry.removeListener(this.groupTag, this)
    }

    /**
     * Needs both a cover URL and the retained data source from the blurred load, otherwise it
     * returns before playing.
     */
    private fun playUnlockAnimation() {
        val coverUrl = albumData?.coverImg ?: return
        val dataSource = coverDataSource ?: return
        unlockAnimationView.playAnimation()
        val animator = ValueAnimator.ofInt(80, 0)
        blurRadius = 80
        animator.duration = 3000
        // Gradually reduce the cover blur, skipping steps smaller than 2
        animator.addUpdateListener {
            val newBlurRadius = it.animatedValue as Int
            // Starting from 80, a value of 79 is skipped and 78 is applied, which limits how many
            // reloads are requested.
            if (Math.abs(newBlurRadius - blurRadius) < 2) {
                return@addUpdateListener
            }
            blurRadius = newBlurRadius
            FrescoImageLoader.prefetchImage(
                dataSource, coverUrl,
                2, blurRadius)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animationRunning = false
            }

            override fun onAnimationCancel(animation: Animator) {
                animationRunning = false
            }
        })
        animator.start()
        // Recorded when the animation starts, so a later bind shows the cover without the
        // animation.
        markAnimShown(context, characterId, coverUrl)
    }

    /**
     * Reports this item ready to ListenerGroupRegistry once the cover's final image is set.
     */
    private class CoverImageListener(private val view: IntimacyAlbumItemView) :
        BaseControllerListener<Any>() {
        override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
            this.onImageReady(id, imageInfo as ImageInfo?, animatable)
        }

        fun onImageReady(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            ListenerGroupRegistry.setListenerReady(view.groupTag, view)
        }
    }
}
