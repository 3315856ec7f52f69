/*
 * Builds and caches the look of a normal follow button and creates NormalFollowButton views. It
 * follows the same flow as NormalFollowButtonFactoryA. Here, though, the two background colors
 * come from different resources, and the text and stroke colors, the icon pair and the stroke
 * width of 1 are its own. The first getButtonData call loads the resources and builds the data,
 * and createButton never reads it.
 */
package app.follow.button

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.baidu.newapp.widget.follow.button.NormalFollowButton

class NormalFollowButtonFactoryB : DcsTtsTask {

    /**
     * Cached after the first build, so a later call with another context still returns these
     * values.
     */
    private lateinit var buttonData: BusinessParamsBuilder


    override fun getButtonData(context: Context): BusinessParamsBuilder {
        if (this::buttonData.isInitialized) {
            return buttonData
        }
        val startColor1 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_background)
        val endColor1 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_background_2)
        val startColor2 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_textcolor_2)
        val endColor2 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_textcolor_3)
        val startColor3 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_background_stroke_1)
        val endColor3 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_background_stroke_2)
        val drawableStart1 =
            ResourcesCompat.getDrawable(context.resources, R.drawable.feed_follow_state_normal_2, null)
        val drawableEnd1 =
            ResourcesCompat.getDrawable(context.resources, R.drawable.feed_follow_state_normal_2_begone, null)

        val size = context.resources.getDimension(R.dimen.feed_follow_button_normal_radius)
        val strokePx = 1


        // The non-null assertions on the icons throw if either drawable fails to load. The corner
        // radius uses one dimension for both values.
        val builder =
            FollowButtonDataBuilder().setButtonType(DcsTtsTask.ButtonType.defaultType()).setSize(11f, 11f)
                .setTextColors(startColor2, endColor2)
                .setBackgroundColors(startColor1, endColor1)
                .setCornerRadius(size, size)
                .setStrokeWidth(strokePx, strokePx)
                .setStateful(false, true)
                .setStrokeColors(startColor3, endColor3)
                .setIcons(drawableStart1!!, drawableEnd1!!)
        buttonData = builder.build()
        return buttonData
    }

    override fun createButton(context: Context): FollowButton {
        return NormalFollowButton(context)
    }
}
