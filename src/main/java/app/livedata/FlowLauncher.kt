package app.livedata

import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Starts the flows between a card's components.
 */
object FlowLauncher {
    /**
     * The returned function collects [parent] on [self]'s lifecycle; each value goes through the
     * mapping it is given, and a non-null result becomes [self]'s new state (null leaves it as it
     * is).
     */
    fun <T> launch(self: AbsFlowComponent<*, *>, parent: Flow<T>): ((T) -> Any?) -> Unit = { mapping ->
        @Suppress("UNCHECKED_CAST")
        val target = self.stateSource() as MutableStateFlow<Any>
        parent.onEach { value ->
            mapping(value)?.let { target.value = it }
        }.launchIn(self.lifecycleScope)
    }
}
