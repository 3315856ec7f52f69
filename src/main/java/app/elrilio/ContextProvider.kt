package app.elrilio

import android.content.Context
import n4.ElrilioConfig

internal object ContextProvider : () -> Context {
    /**
     * Called once, through the cached lazy in ElrilioRuntime.getContext.
     */
    override fun invoke(): Context = ElrilioConfig.getInstance().getContext()
}
