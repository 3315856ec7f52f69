package binding

import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Binds [target]'s state to [source]: the returned function takes a mapper, and each value of
 * [source] that the mapper turns into a state (not null) becomes [target]'s state. Collection lives
 * as long as [target]'s lifecycle.
 */
fun <S, T : Any> bind(target: AbsFlowComponent<*, T>, source: Flow<S>): ((S) -> T?) -> Unit = { mapper ->
    source.onEach { value ->
        mapper(value)?.let { target.stateSource().value = it }
    }.launchIn(target.lifecycleScope)
}
