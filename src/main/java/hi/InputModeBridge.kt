/*
 * Observes pick requests and passes each one to the plugin's onLaunchRequest.
 */
package hi

import androidx.lifecycle.Observer
import com.baidu.newapp.publisher.component.selectimg.SelectImgPlugin

/** Hands a pick request to the cover picker plugin. */
class InputModeBridge(private val plugin: SelectImgPlugin) : Observer<Unit> {
    override fun onChanged(value: Unit) = plugin.onLaunchRequest(value)
}
