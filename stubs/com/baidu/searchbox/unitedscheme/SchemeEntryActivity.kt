/*
 * Stand-in for the host program's scheme entry (com.baidu.searchbox.unitedscheme): the screen the host
 * declares for its scheme head, which takes a link opened as a view intent ("xiaoyan://<name>/...",
 * e.g. a link tapped in a text) and hands it to the dispatcher the app registered under its name.
 * A link that no dispatcher takes is dropped. It shows nothing.
 */
package com.baidu.searchbox.unitedscheme

import android.app.Activity
import android.os.Bundle

class SchemeEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.data?.let { uri ->
            val entity = UnitedSchemeEntity(uri, "outside")
            SchemeRouter.dispatcher(entity.getPath(true))?.invoke(this, entity, null)
        }
        finish()
    }
}
