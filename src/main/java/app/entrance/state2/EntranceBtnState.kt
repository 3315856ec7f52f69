/*
 * Holds immutable button state; when no text is passed, the default comes from a string resource
 * at construction time.
 */
package app.entrance.state2

import appcontext.AppContextHolder
import component.ComponentState
import com.wantalk.xiaoyan.R

data class EntranceBtnState(
    val text: String = AppContextHolder.getAppContext().getString(R.string.entrance_btn_text),
    val status: Int = 0,
    val scanningStatus: Int = 0,
    val entranceType: Int = 0,
) :
    ComponentState
