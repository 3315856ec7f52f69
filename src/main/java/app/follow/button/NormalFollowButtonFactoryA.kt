/*
 * Builds and caches the look of a normal follow button and creates NormalFollowButton views. On
 * its first call, getButtonData loads colors, drawables and a corner radius from resources. It
 * passes them through FollowButtonDataBuilder and keeps the result in buttonData. createButton
 * makes a fresh view on each call and does not read that data.
 */
package app.follow.button

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.baidu.newapp.widget.follow.button.NormalFollowButton

class NormalFollowButtonFactoryA : DcsTtsTask {

    /**
     * Set by the first getButtonData call; later calls return it whatever context they pass.
     */
    private lateinit var buttonData: BusinessParamsBuilder


    override fun getButtonData(context: Context): BusinessParamsBuilder {
        if (this::buttonData.isInitialized) {
            return buttonData
        }
        // Both background colors come from the same resource, so the pair passed to
        // setBackgroundColors is equal.
        val startColor1 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_background2)
        val endColor1 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_background2)
        val startColor2 = ContextCompat.getColor(context, R.color.feed_followed_button_background1)
        val endColor2 = ContextCompat.getColor(context, R.color.feed_followed_button_background2)
        val startHardColor1 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_background2_stroke)
        val endHardColor1 = ContextCompat.getColor(context, R.color.feed_follow_button_normal_background_stroke_2)
        val drawableStart1 =
            ResourcesCompat.getDrawable(context.resources, R.drawable.feed_follow_state_normal_1, null)
        val drawableEnd1 =
            ResourcesCompat.getDrawable(context.resources, R.drawable.feed_follow_state_normal_1_begone, null)

        val size = context.resources.getDimension(R.dimen.feed_follow_button_normal_radius)

        // The non-null assertions throw if either icon drawable fails to load. The stroke width is
        // 2 and the corner radius is the same dimension, each for both values of its pair.
        val builder =
            FollowButtonDataBuilder().setButtonType(DcsTtsTask.ButtonType.defaultType()).setSize(11f, 11f)
                .setTextColors(startColor2, endColor2)
                .setBackgroundColors(startColor1, endColor1)
                .setStateful(false, true)
                .setCornerRadius(size, size)
                .setStrokeWidth(2, 2)
                .setStrokeColors(startHardColor1, endHardColor1)
                .setIcons(drawableStart1!!, drawableEnd1!!)
        buttonData = builder.build()
        return buttonData
    }

    override fun createButton(context: Context): FollowButton {
        return NormalFollowButton(context)
    }
}
