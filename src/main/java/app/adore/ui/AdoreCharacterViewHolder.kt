/*
 * Binds one AdoreCharacter to a list row by filling an avatar image, a name, an unread-message
 * marker and an intimacy icon. Each child view is looked up once, on first access through its
 * getter, and then reused for every later bind of this recycled holder. The avatar's
 * rounded-corner hierarchy is built during that first lookup. bind gets the intimacy level from
 * the registry's current manager and logs whether each image load is made on the UI thread.
 */
package app.adore.ui

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.util.concurrent.UiThreadUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import intimacy.IntimacyManagerRegistry
import model.AdoreCharacter
import com.wantalk.xiaoyan.R

class AdoreCharacterViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {


    /**
     * The hierarchy is set only once, when the view is first resolved, so every later setImageURI
     * keeps the rounding. fromCornersRadii takes top-left, top-right, bottom-right and bottom-left
     * in that order, so only the bottom-right corner uses the bottom radius.
     */
    private val avatarLazy = lazy {
        view.findViewById<SimpleDraweeView>(R.id.iv_avatar).apply {
            val topRight =
                resources.getDimensionPixelSize(R.dimen.adore_character_avatar_corner_radius)
                    .toFloat()
            val bottomRight =
                resources.getDimensionPixelSize(R.dimen.adore_character_avatar_bottom_corner_radius)
                    .toFloat()
            hierarchy = GenericDraweeHierarchyBuilder(resources)
                .setRoundingParams(
                    RoundingParams.fromCornersRadii(
                        topRight,
                        topRight,
                        bottomRight,
                        topRight
                    )
                ).build()
        }
    }
    private val nameLazy = lazy { view.findViewById<TextView>(R.id.tv_name) }
    private val msgLazy = lazy { view.findViewById<ImageView>(R.id.iv_msg) }
    private val intimacyLazy = lazy { view.findViewById<SimpleDraweeView>(R.id.iv_intimacy) }
    fun getAvatarView() = avatarLazy.value
    fun getNameView() = nameLazy.value
    fun getMsgView() = msgLazy.value
    fun getIntimacyView() = intimacyLazy.value



    fun bind(data: AdoreCharacter) {
        getAvatarView().setImageURI(data.avatarUrl)
        Log.d("AdoreCharacterViewHolder", "ivAvatar fresco isUIThread: ${UiThreadUtils.isOnUiThread()}")
        getNameView().text = data.name
        // The marker shows only when msgCount is positive; zero or a negative count hides it.
        // Setting it on every bind clears the state left by the item this holder showed before.
        getMsgView().isVisible = data.msgCount > 0
        // A null intimacyKey is still looked up, passed as an empty string.
        val intimacyLevel = IntimacyManagerRegistry.getIntimacyManager().getIntimacyLevel(data.intimacyKey ?: "")
        // The icon is set only when a level is returned. Otherwise the icon is cleared.
        if (intimacyLevel == null) getIntimacyView().setImageURI(null as String?)
        intimacyLevel?.let {
            getIntimacyView().setImageURI(it.chatIcon)
            Log.d("AdoreCharacterViewHolder", "ivIntimacy fresco isUIThread: ${UiThreadUtils.isOnUiThread()}")
        }

    }


}
