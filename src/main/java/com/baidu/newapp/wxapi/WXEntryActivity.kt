/*
 * Gives its base class the fully qualified class name of the scheme dispatch screen and holds no
 * other logic.
 */
package com.baidu.newapp.wxapi

import com.baidu.xiaoyan.scheme.helper.NewAppSchemeDispatchActivity

/**
 * The messenger SDK's entry for share and "show message" callbacks (declared as the app package's
 * `wxapi.WXEntryActivity`); a message's link opens in the app's scheme dispatch screen.
 */
class WXEntryActivity : AbsWXEntryActivity() {
    override fun getTargetActivityName(): String = NewAppSchemeDispatchActivity::class.java.name
}
