package com.baidu.xiaoyan.home.discovery.item.adore

import g1.LoginFailure
import g1.LoginSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import v10.ApiEmptyResult

internal class FetchAdoreTask(private val component: AdoreComponent) {
    suspend fun run() {
        // The request runs on the IO dispatcher; both outcomes touch UI, so each branch switches
        // back to Main. Any other result type does nothing.
        when (val result = withContext(Dispatchers.IO) { AdoreRequest(component) }) {
            is LoginSuccess -> {
                withContext(Dispatchers.Main) { NotifyAdoreChanged(component) }
            }
            is LoginFailure -> {
                // Failure data must be an ApiEmptyResult, or this cast throws.
                withContext(Dispatchers.Main) { ShowResultToast(result.data as ApiEmptyResult, component) }
            }
        }
    }
}
