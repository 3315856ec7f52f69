/*
 * A screen with no layout of its own: onCreate hands the starting intent's data string, which may
 * be null, to SchemeRouter.a and finishes at once.
 */
package com.baidu.xiaoyan.scheme.helper

import android.app.Activity
import android.os.Bundle
import com.baidu.searchbox.unitedscheme.SchemeRouter

/**
 * The app's scheme dispatch screen: opens the link it was started with (its data) through the scheme
 * router, then closes. A push's links come here (scheme/SchemeDispatchLauncher).
 */
class NewAppSchemeDispatchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SchemeRouter.a(this, intent?.dataString)
        finish()
    }
}
