/*
 * Shows the cancel-adore failure string as a toast in the component's context.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import com.baidu.xiaoyan.R
import app.image.ToastUtils

internal class AdoreToastTask(private val component: AdoreComponent) {

    suspend fun run() {
        ToastUtils.showToast(component.componentContext.context, R.string.discovery_adore_cancel_fail_text)
    }
}
