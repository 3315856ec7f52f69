/*
 * Wraps one VoiceChatView share dialog together with parsed ShareParams and a ShareListener.
 * createShareSheet builds the dialog, puts a link item in the third slot, and routes share taps
 * through listener.shareTo before handing the returned string back to the dialog. setParams parses
 * the options, sets the dialog's share type and dims or enables the dialog's child views depending
 * on idList. params and listener are read lazily inside the callbacks, so they may be set after
 * the dialog exists. The item helpers do nothing until createShareSheet has stored dialog and
 * contentView.
 */
package ai.share

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import org.json.JSONArray
import org.json.JSONObject
import sheet.BusinessParamsBuilder
import sheet.ChatFragment
import sheet.SheetItem
import sheet.ItemInterceptor
import sheet.VoiceChatView
import link.LinkInfoFactory
import app.image.ToastUtils
import com.wantalk.xiaoyan.R
import util.withTry

class ShareSheet(val context: Context){
    /**
     * Full width, content height, hidden from construction.
     */
    val container:View
    /**
     * Null until createShareSheet assigns it.
     */
    var dialog:VoiceChatView?=null
    var contentView:View?=null
    /**
     * Null until setParams runs, so the callbacks fall back to "" for idList.
     */
    var params:ShareParams?=null
    var listener:ShareListener?=null
    init {
        container=FrameLayout(context).apply {
            layoutParams= ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            visibility=View.GONE
        }
    }

    companion object

    fun createShareSheet(
        botId: String?,
        promptId: String?,
        dialogId: String
    ): VoiceChatView {
        val dia= VoiceChatView(context, 0, chatFragment = ChatFragment(
            dialogId,
            extra = JSONObject().withTry {
               // Chosen once at build time from hideShareCommunity, where true gives "video" and
               // false or null gives "link". setParams later sets the share type from hasVideo
               // instead.
               put(
                   "share_type",
                   if (params?.hideShareCommunity == true) "video" else "link"
               )
                put("bot_id", botId)
                put("prompt_id", promptId)
            }
        ), isChat = true)
        dia.setShowTitle(false)
        // The type of this item is what the interceptor below claims.
        val shareLink = dia.createItem(
            ContextCompat.getDrawable(context, R.drawable.browser_icon_setting_dialog_share)!!,
            context.resources.getString(R.string.browser_share_string_link),
            "long_image"
        )
        // Channels 0, 1 and 3 are kept with the link item in position 2, and channel 2 is left
        // out.
        dia.setItems(
            arrayListOf(
                dia.channelAt(0),
                dia.channelAt(1),
                shareLink,
                dia.channelAt(3)
            )
        )
        // Only types 0 and 1 map to a known source. A null error hands the link made to the tapped
        // channel. A failure builds fail params that carry the returned string.
        dia.shareHandler = { type, callback ->
            val source=when(type){
                0->"wx_chat"
                1->"wx_moments"
                else->"un_known"
            }
            listener?.shareTo(
                params?.idList?:"", params?.aiName, params?.aiAvatar,
                source,
                callback = { error, qrCode ->
                    if(error==null) {
                        // setLinkInfo must run before shareLink so the channel shares the link
                        // built from the returned string. The same type and callback are passed on
                        // so the result reaches the dialog's caller.
                        dia.setLinkInfo(LinkInfoFactory.create(qrCode, params?.aiName, null, params?.aiAvatar, null, null))
                        dia.shareLink(type, callback)
                    }
                    else  callback?.invoke(
                        BusinessParamsBuilder.buildFailBusinessParams(
                            error.code, error.content, error.channelSource,
                            error.errorType, qrCode
                        )
                    )
                })
        }
        dia.itemInterceptor = object : ItemInterceptor {
            override fun claims(type: Int): Boolean {
                return type == shareLink.type
            }

            override fun onClick(type: Int) {
                // With no params or an empty idList, the sheet shows a failure toast and closes
                // without calling onItemSelected.
                if (params?.idList.isNullOrEmpty()) {
                    ToastUtils.showToast(
                        context,
                        R.string.dialog_share_fail_tip
                    )
                    dia.dismiss(true)
                } else if (type == shareLink.type) {
                    listener?.onItemSelected(params?.idList?:"")
                    dia.dismiss(true)
                }
            }
        }
        dia.onDismiss={
            listener?.dismiss()
        }
        dialog=dia
        val contentView=dia.getContentView()
        (contentView.background as? GradientDrawable)?.let {
            it.setStroke(1, ContextCompat.getColor(contentView.context, R.color.color_stroke_pri))
        }
        // Kept for enableItems and disableItems, which touch only its direct children.
        this.contentView=contentView
        return dia
    }

    /**
     * Restores full opacity and enables each direct child, and is a no-op when contentView is null
     * or not a ViewGroup.
     */
    fun enableItems(){
      contentView?.let {
          if(it is ViewGroup){
              for(index in 0 until it.childCount) {
                  val child=it.getChildAt(index)
                  child.alpha=1.0f
                  child.isEnabled=true
              }
          }
      }
    }

    /**
     * Dims each direct child to 40% opacity and disables it.
     */
    fun disableItems(){
        contentView?.let {
            if(it is ViewGroup){
                for(index in 0 until it.childCount) {
                    val child=it.getChildAt(index)
                    child.alpha=0.4f
                    child.isEnabled=false
                }
            }
        }
    }

    /**
     * For example, {"idList":"","isHasVideo":true} sets type "video" and dims the items. If the
     * dialog is still null, only the dimming step is skipped, and it too is a no-op then.
     */
    fun setParams(params:String){
        this.params=ShareParams(params)
        dialog?.setShareType(if (this.params?.hasVideo == true) "video" else "link")
        refreshButtonState()
    }

    /**
     * Does nothing while params is null.
     */
    fun refreshButtonState(){
        params?.let {
            if(it.idList.isEmpty()) {
                disableItems()
            }else{
                enableItems()
            }
        }
    }

    /**
     * Keeps the current items whose key equals any array element, in the dialog's order.
     * Duplicates in the array add nothing, and an empty array leaves no items. Matching uses
     * equals on the raw element, so a number never matches a string key.
     */
    fun filterItems(items: JSONArray) {
        val list = ArrayList<SheetItem>()
        val actions = dialog?.items
        if (actions != null) {
            for (action in actions) {
                var matched = false
                for (index in 0 until items.length()) {
                    if (items.get(index) == action.key) {
                        matched = true
                    }
                }
                if (matched) {
                    list.add(action)
                }
            }
        }
        dialog?.setItems(list)
    }
}
