/*
 * Builds and caches the look of a text-style follow button and creates TextFollowButton views.
 * Unlike the normal factories, it sets only text colors and icons, with no background, stroke or
 * corner radius.
 */
package app.follow.button

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.baidu.newapp.widget.follow.button.TextFollowButton

class TextFollowButtonFactory : DcsTtsTask {

    private lateinit var buttonData: BusinessParamsBuilder


    override fun getButtonData(context: Context): BusinessParamsBuilder {
        if (this::buttonData.isInitialized) {
            return buttonData
        }
        val startColor1 = ContextCompat.getColor(context, R.color.feed_follow_button_text_3)
        val endColor1 = ContextCompat.getColor(context, R.color.feed_follow_button_text_2)

        val drawableStart1 = ResourcesCompat.getDrawable(context.resources, R.drawable.feed_follow_state_uneasy1, null)
        // Both icons load the same drawable resource, so setIcons gets two drawables of one image.
        val drawableEnd1 = ResourcesCompat.getDrawable(context.resources, R.drawable.feed_follow_state_uneasy1, null)

        val drawableStart2 =
            ResourcesCompat.getDrawable(context.resources, R.drawable.feed_follow_state_emotion_ask, null)

        val builder =
            FollowButtonDataBuilder().setButtonType(DcsTtsTask.ButtonType.defaultType()).setSize(11f, 11f)
                .setTextColors(startColor1, endColor1)
                .setIcon(null, drawableStart2)
                .setStateful(true, true)
                .setIcons(drawableStart1!!, drawableEnd1!!)
        buttonData = builder.build()
        return buttonData
    }

    override fun createButton(context: Context): FollowButton {
        return TextFollowButton(context)
    }
}
