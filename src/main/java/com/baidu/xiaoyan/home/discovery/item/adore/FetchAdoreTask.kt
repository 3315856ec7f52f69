package com.baidu.xiaoyan.home.discovery.item.adore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchAdoreTask(private val component: AdoreComponent) {
    suspend fun run() {
        // The request runs on the IO dispatcher; both outcomes touch UI, so each branch switches
        // back to Main. A null result is a success; any other result is the server's error.
        when (val result = withContext(Dispatchers.IO) { AdoreRequest(component)() }) {
            null -> {
                withContext(Dispatchers.Main) { NotifyAdoreChanged(component)() }
            }
            else -> {
                withContext(Dispatchers.Main) { ShowResultToast(result, component)() }
            }
        }
    }
}
