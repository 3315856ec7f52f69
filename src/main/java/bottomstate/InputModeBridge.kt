/*
 * Observes publish-state LiveData and passes each new value, with the bound component, to
 * BottomComponent.forwardPublishStyle.
 */
package bottomstate

import androidx.lifecycle.Observer
import com.baidu.newapp.publisher.component.bottom.BottomComponent

/** Shows each publish state on the publish button. */
class InputModeBridge(private val component: BottomComponent) : Observer<Int> {
    override fun onChanged(value: Int) = BottomComponent.forwardPublishStyle(component, value)
}
