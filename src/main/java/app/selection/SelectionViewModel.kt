/*
 * Loads one page of a list request and applies the result to observable UI state. The repository
 * load runs alongside a delay task, and both must finish before the result is read. On the main
 * thread, a successful result is merged into the current data source, replaces it, and updates the
 * selection and flags. A failed result hides the content and moves the page to a refresh-end or
 * placeholder state. It also moves card and list statuses from 2 to 4.
 */
package app.selection

import android.content.Context
import com.baidu.android.util.connect.NetWorkUtils
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.content.LicenseCallback
import app.content.ListStateHelper
import app.content.PageState.HolderC
import app.content.PageState.HolderI
import app.content.PageState.RefreshOptions
import app.content.transitionTo

open class SelectionViewModel : ListViewModel<ConfigRequest, Resp>() {


    override suspend fun CoroutineScope.loadPage(
        context: Context,
        request: ConfigRequest
    ) {
        // Status 2 delays the result briefly so the pre-load state stays visible
        val taskA = async {
            if (cardState.value?.status == 2) {
                delay(500)
            } else {
                delay(0)
            }
        }
        val taskB = async { repository?.load(context, request) }
        // awaitAll waits for both tasks, so the delay acts as a minimum wait; index 1 is the
        // repository result, and a null or non-LoadResult value falls back to LoadResult(1).
        val response = awaitAll(taskA, taskB).getOrNull(1) as? LoadResult<Resp>
            ?: LoadResult(1)
        withContext(Dispatchers.Main) {
            if (response.code == 0) {
                val items = response.data?.items as? ArrayList<Item>
                // Merge runs before dataSource is replaced, so the following hasMore read sees the
                // merged source; with no data source it uses the response's own flag.
                dataSource?.merge(
                    uiState.value?.items,
                    (response.data as Resp).hasMore
                )
                // The new page keeps the hasMore flag of the current data source
                val hasMore = (dataSource ?: response.data as Resp).hasMore
                val data = response.data as Resp
                data.hasMore = hasMore
                dataSource = data
                updateSelection(items)

                enabledState.value = dataSource?.hasMore
                visibleState.value = true
            } else {
                visibleState.value = false
                // A failure during a refresh only ends the refresh; otherwise the placeholder is
                // chosen by connectivity, HolderI offline and HolderC online.
                if (uiState.value?.state is RefreshOptions) {
                    uiState.transitionTo(RefreshOptions(false))
                } else {
                    if (!NetWorkUtils.isConnected(context)) {
                        uiState.transitionTo(HolderI)
                    } else {
                        uiState.transitionTo(HolderC)
                    }
                }
                if (cardState.value?.status == 2) {
                    LicenseCallback.update(cardState, 4)
                }
                if (listState.value?.status == 2) {
                    ListStateHelper.update(listState, 4)
                }
            }
        }
    }
}
