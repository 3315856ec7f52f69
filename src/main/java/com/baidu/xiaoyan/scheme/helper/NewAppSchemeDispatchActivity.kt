package com.baidu.xiaoyan.scheme.helper

import android.app.Activity
import android.os.Bundle
import com.baidu.searchbox.unitedscheme.SchemeRouter

/**
 * Opens the app link an outside caller hands in (the intent's data) through the app's scheme
 * dispatchers, then closes.
 */
class NewAppSchemeDispatchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SchemeRouter.d(this, intent?.data, "outside", null)
        finish()
    }
}
