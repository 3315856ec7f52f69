/*
 * Registers the load-more footer under the "flow_common_footer" key, pairing it with the shared
 * model creator and a new chunk cache.
 */
package footer

import app.dispatch.LayoutAdapterRegistry
import cache.ChunkCache
import com.baidu.newapp.list.container.flow.loadmore.LoadMoreComponent

class FooterBinder : LayoutAdapterRegistry() {

    fun bindFooter(footer: LoadMoreComponent) {
        registerLayout(
            "flow_common_footer",
            FooterItem(FooterTemplateCreator(footer), ModelCreator, ChunkCache())
        )
    }
}
