/*
 * Observes the picker's results and passes each one, result code and data together, to the
 * plugin's onSelectResult.
 */
package hi

import android.content.Intent
import androidx.lifecycle.Observer
import com.baidu.newapp.publisher.component.selectimg.SelectImgPlugin

/** Hands the picker's result to the cover picker plugin. */
class ModelCacheManager(private val plugin: SelectImgPlugin) : Observer<Pair<Int, Intent?>> {
    override fun onChanged(value: Pair<Int, Intent?>) = plugin.onSelectResult(value)
}
