/*
 * Suspends the launch chain until agreement is in place. If the permission checker reports no
 * agreement, it requests one and waits for the callback. The callback records acceptance with the
 * account SDK and the protocol holders, then resumes with proceed.
 */
package app.launch

import android.app.Activity
import android.content.Context
import app.launch2.LaunchNode
import com.baidu.sapi2.SapiAccountManager
import coroutine.ContinuationResumer
import kotlinx.coroutines.suspendCancellableCoroutine
import app.duplex.log.LogFacade
import noderesult.NodeResults
import protocol.PermissionCheckerHolder
import protocol.ProtocolAgreementHolder
import protocol.ProtocolStateHolder

class WarmPermissionNode : LaunchNode() {
    private val TAG = "AppLaunchChain-WarmPermissionNode"
    override suspend fun launch(context: Context, input: Any?): Any {
        LogFacade.getLogger().d(TAG, "handleNode")
        return suspendCancellableCoroutine { cont ->
            val activity: Activity? = context as? Activity
            val checker = PermissionCheckerHolder.getInstance()
            if (!checker.hasAgreed()) {
                checker.requestAgreement(activity) {
                    SapiAccountManager.getInstance().setAgreeDangerousProtocol(true)
                    ProtocolAgreementHolder.getInstance().notifyAgreed()
                    ProtocolStateHolder.getInstance().setDialogShow(false)
                    // On the request path, only this callback resumes the coroutine; if it never
                    // fires, launch stays suspended until cancelled.
                    ContinuationResumer.resume(cont, NodeResults.proceed())
                }
            } else {
                // When agreement already exists, the node resumes at once, with no dialog and no
                // state changes.
                ContinuationResumer.resume(cont, NodeResults.proceed())
            }
        }

    }
}
