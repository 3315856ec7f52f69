/*
 * Default touchHandler for the carousel adapter; it discards every view and motion event.
 */
package app.groupchat.carousel

import android.view.MotionEvent
import android.view.View

/**
 * 空实现
 */
internal object TouchNoOpLambda : Function2<View?, MotionEvent, Unit> {

    override fun invoke(v: View?, event: MotionEvent) {}
}
