/*
 * This view inflates the companion info layout into itself and caches the day, separator and level
 * views. It styles itself once during construction. bindLevel always writes the day count. It then
 * looks up the level in the registry's intimacy manager and fills the title and icon only when
 * both are present. The Boolean it returns tells the caller whether the level part has content.
 */
package com.baidu.xiaoyan.profile.chat.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.xiaoyan.R
import com.facebook.drawee.view.SimpleDraweeView
import intimacy.IntimacyManagerRegistry
import ui.applyColor

class ProfileCompanionInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val containerDaySeparator: ConstraintLayout
    private val textDay: StrokePaddingTextView
    private val separatorPrimary: View
    private val containerLevel: LinearLayout
    private val textLevel: TextView
    private val imageLevel: SimpleDraweeView

    init {
        LayoutInflater.from(context).inflate(R.layout.profile_companion_info, this)
        containerDaySeparator = findViewById(R.id.companion_day_layout)
        textDay = findViewById(R.id.profile_companionship_day_num)
        separatorPrimary = findViewById(R.id.item_separator)
        containerLevel = findViewById(R.id.companion_level_layout)
        textLevel = findViewById(R.id.profile_companionship_level_text)
        imageLevel = findViewById(R.id.profile_companionship_level_view)

        // applyStyle is public, so it can be called again later to reapply the background and
        // separator colour.
        applyStyle()
    }

    fun applyStyle() {
        background = ContextCompat.getDrawable(context, R.drawable.profile_history_title_background);
        separatorPrimary.applyColor(R.attr.wo_seg_profile_text01)
    }

    // Returns false when the level has no title or no icon to show.
    fun bindLevel(day: Int, level: String): Boolean {
        // The day is set before the lookup, so a false return still leaves the new day shown.
        textDay.text = day.toString()

        val levelModel: IntimacyLevelResModel? = IntimacyManagerRegistry.getIntimacyManager().getIntimacyLevel(level)
        val title = levelModel?.title
        // The icon comes from the progress model, which is looked up again with the same level
        // string.
        val icon = levelModel?.getProgressResModel(level)?.icon
        // For example, a title with a null icon returns false, and textLevel and imageLevel keep
        // whatever they showed before.
        return if (title.isNullOrEmpty() || icon.isNullOrEmpty()) {
            false
        } else {
            textLevel.text = title
            imageLevel.setImageURI(icon)
            // This is a debug log only. It records whether setImageURI was called on the UI
            // thread.
            Log.d("ProfileCompanionInfoView", "fresco isUIThread: ${UiThreadUtils.isOnUiThread()}")
            true
        }
    }

}
