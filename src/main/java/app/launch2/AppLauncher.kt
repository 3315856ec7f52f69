/*
 * Runs a chain of LaunchNode steps in list order on the main dispatcher, passing each node the
 * value the previous node returned (null for the first). A LoginSuccess result carries its value
 * and the node's context forward. A LoginFailure result stops the chain, and any other result
 * throws.
 */
package app.launch2

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.duplex.log.LogFacade
import result.LoginResult.LoginFailure
import result.LoginResult.LoginSuccess

class AppLauncher(private var curContext: Context, private val scope: CoroutineScope) {

    private val nodes = CopyOnWriteArrayList<LaunchNode>()

    private var job: Job? = null

    fun addNodes(nodeList: List<LaunchNode>) = apply {
        this.nodes.addAll(nodeList)
    }

    fun launch() {
        // Only the first call starts the chain. The job is never cleared, so later calls return
        // even after it finishes.
        if (job != null) {
            return
        }
        job = scope.launch(Dispatchers.Main) {
            var input: Any? = null
            for (node in nodes) {
                LogFacade.getLogger().d("AppLauncher", "launch node=${node::class.java.simpleName}, curContext=${curContext}")
                when (val result = node.run(curContext, input)) {
                    is LoginSuccess<*> -> {
                        LogFacade.getLogger().d("AppLauncher", "handleNode map")
                        input = result.value
                        // This is the context run stored on the node, so the next node receives
                        // it.
                        curContext = node.curContext
                    }
                    is LoginFailure<*> -> {
                        LogFacade.getLogger().d("AppLauncher", "handleNode mapLeft")
                        break
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
