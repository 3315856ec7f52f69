/*
 * Looks up the card avatar ImageView in the fragment's root view, giving null while that root view
 * is null.
 */
package app.user.attribute

import com.wantalk.xiaoyan.R
import android.widget.ImageView
import kotlin.jvm.internal.Lambda

class AvatarImageLazy(private val fragment: GenderDialogFragment) : Lambda<ImageView?>(0), Function0<ImageView?> {
    override fun invoke(): ImageView? {
        return fragment.rootView?.findViewById(R.id.card_avatar)
    }
}
