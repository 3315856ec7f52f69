/*
 * Shows a toast for a failed adore result: errno 50020019 gets the cancel-failed string and
 * returns early, and any other errno gets the adore-success string.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import app.api.ApiEmptyResult
import com.baidu.xiaoyan.R
import app.image.ToastUtils

class ShowResultToast(
    private val result: ApiEmptyResult,
    private val component: AdoreComponent
) : suspend () -> Unit {

    override suspend fun invoke() {
        if (result.errno == 50020019) {
            ToastUtils.show(
                component.componentContext.context,
                R.string.xiaoyan_home_adore_cancel_failed
            )
            return
        }
        ToastUtils.show(
            component.componentContext.context,
            R.string.xiaoyan_home_adore_success
        )
    }
}
