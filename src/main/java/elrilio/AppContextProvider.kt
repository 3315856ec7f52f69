/*
 * Supplies the application Context held by the shared runtime settings.
 */
package elrilio

import android.content.Context
import runtimeconfig.RuntimeSettings

internal object AppContextProvider {

    fun get(): Context = RuntimeSettings.get().appContext()
}
