/*
 * Creates a new IntimacyUpdateEffectView from the stored context each time it is invoked;
 * UpdateEffectDialog uses it as its lazy initializer.
 */
package intimacy.levelup

import android.content.Context
import com.baidu.xiaoyan.intimacy.core.update.IntimacyUpdateEffectView

class EffectViewFactory(
    private val context: Context
) : Function0<IntimacyUpdateEffectView> {
    override fun invoke(): IntimacyUpdateEffectView {
        return IntimacyUpdateEffectView(context)
    }
}
