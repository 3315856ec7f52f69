/*
 * Adapts the application to the DuMedia SDK's context definition, giving the SDK the
 * application-level Context and a global options object.
 */
package app.player2

import android.app.Application
import android.content.Context
import com.baidu.cyberplayer.sdk.context.DuMediaContextDef
import com.baidu.cyberplayer.sdk.context.ICyberGlobalOptions

class MediaContext(
    private val application: Application,
    private val clientIdProvider: () -> String,
) : DuMediaContextDef() {
    override fun getAppContext(): Context = application.applicationContext

    /**
     * Each call builds a new CyberOptions, and getClientId calls the provider every time, so the
     * client id can change after setup.
     */
    override fun getCyberGlobalOptions(): ICyberGlobalOptions = CyberOptions(clientIdProvider)

    class CyberOptions(
        private val clientIdProvider: () -> String,
    ) : ICyberGlobalOptions {
        override fun getClientId(): String = clientIdProvider()

        override fun getAllSid(): String? = null

        override fun getCrashPadInstallType(): Int = 0

        override fun getDownloadCoreServer(): String? = null

        override fun getPcdnType(): Int = Int.MIN_VALUE
    }
}
