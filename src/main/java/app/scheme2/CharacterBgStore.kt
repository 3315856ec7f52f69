/*
 * Keeps per-character background state and drives a background load. loadBackground shows a
 * loading dialog and sends a BgRequest through RequestRunner. On success, LoadBackgroundTask
 * caches the URL and calls prefetchImage, which runs DismissAndNotifyAction when it finishes. On
 * failure, ErrorToastHandler runs. Both paths end in dismissDialog, so the dialog reference is
 * state shared between this store and those callbacks.
 */
package app.scheme2

import android.app.Dialog
import android.content.Context
import android.net.Uri
import bgapi.BgRequest
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.ImageRequestBuilder
import executors.ExecutorHolder
import landing.BgStore
import loading.LoadingDialog
import requests.RequestRunner
import java.lang.ref.WeakReference

class CharacterBgStore : BgStore {

    private var characterId: String = ""
    private var bgUrl: String = ""
    /**
     * Stays null until the first non-null set. A later set with null empties the existing list but
     * does not null it.
     */
    private var primaryList: MutableList<Any?>? = null
    private var secondaryList: MutableList<Any?>? = null
    /**
     * Maps characterId to bgUrl. LoadBackgroundTask writes it from outside this class, which is
     * why it is public. The LinkedHashMap keeps insertion order.
     */
    val cache: MutableMap<String, String> = LinkedHashMap()
    /**
     * Held weakly, so this store does not keep the dialog or its context alive.
     */
    private var dialogRef: WeakReference<LoadingDialog>? = null             // 弱持有的 loading dialog

    override fun setCharacterId(characterId: String) { this.characterId = characterId }
    override fun getCharacterId(): String = characterId
    override fun setBgUrl(url: String) { bgUrl = url }
    override fun getBgUrl(): String = bgUrl
    /**
     * Copies the elements into an owned list, so later changes to the caller's list don't show
     * here. For example, setting [a, b] and then null makes getPrimaryList return an empty list,
     * not null.
     */
    override fun setPrimaryList(list: List<Any?>?) {
        primaryList?.clear()
        if (list != null) { val l = primaryList ?: ArrayList<Any?>().also { primaryList = it }; l.addAll(list) }
    }
    override fun getPrimaryList(): List<Any?>? = primaryList
    override fun setSecondaryList(list: List<Any?>?) {
        secondaryList?.clear()
        if (list != null) { val l = secondaryList ?: ArrayList<Any?>().also { secondaryList = it }; l.addAll(list) }
    }
    override fun getSecondaryList(): List<Any?>? = secondaryList

    /**
     * A null key returns null without touching the map.
     */
    override fun lookupCache(key: String?): String? = if (key == null) null else cache[key]

    /** 显示 loading 并请求背景数据。 */
    override fun loadBackground(context: Context, characterId: String, bgUrl: String,
                                onLoaded: (() -> Unit)?, onError: (() -> Unit)?) {
        // Any dialog from an earlier call is dismissed first, so at most one dialog is tracked at
        // a time.
        showLoadingDialog(context)
        RequestRunner.execute(
            BgRequest(characterId, bgUrl),
            LoadBackgroundTask(this, characterId, bgUrl, onLoaded),
            ErrorToastHandler(context, this, onError),
        )
    }

    /** 关闭并释放 loading dialog。 */
    fun dismissDialog() {
        // Dismisses only if the dialog is still reachable and showing. Clearing and nulling the
        // reference makes repeated calls no-ops.
        dialogRef?.let { ref -> ref.get()?.let { if (it.isShowing) it.dismiss() }; ref.clear() }
        dialogRef = null
    }

    /** 图片预取：未命中缓存时经 Fresco 拉取，结束后回调 [onDone]。 */
    fun prefetchImage(url: String, onDone: () -> Unit) {
        val imageUri: Uri = Uri.parse(url)
        val request = ImageRequestBuilder.newBuilderWithSource(imageUri)
            .setRequestPriority(Priority.HIGH)
            .build()
        val imagePipeline = Fresco.getImagePipeline()
        // Fetches only when the URI is in neither the bitmap memory cache nor the disk cache.
        if (!imagePipeline.isInBitmapMemoryCache(imageUri) &&
            !imagePipeline.isInDiskCacheSync(imageUri)) {
            val dataSource = imagePipeline.fetchDecodedImage(request, null)
            // The subscriber is delivered on the UI executor and calls onDone whether the load
            // succeeds or fails.
            dataSource.subscribe(ImageRequestSubscriber(onDone), ExecutorHolder.uiExecutor())
        } else {
            onDone()    // 已命中缓存 → 立即回调
        }
    }

    /** 显示 loading dialog：先关闭上一个，再新建、显示并弱引用持有。 */
    private fun showLoadingDialog(context: Context) {
        // Must run before the new dialog is stored, or the old dialog would stay on screen with no
        // reference to it.
        dismissDialog()
        val dialog = LoadingDialog(context)
        dialog.show()
        dialogRef = WeakReference(dialog)
    }
}
