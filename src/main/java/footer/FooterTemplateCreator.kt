/*
 * Supplies the footer template by handing back the wrapped load-more component.
 */
package footer

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.loadmore.LoadMoreComponent

/**
 * 用于创建底部的模板
 */
class FooterTemplateCreator(val component: LoadMoreComponent) : () -> FlowComponentTemplate {
    /**
     * Returns the same component instance on every call rather than building a new template.
     */
    override fun invoke(): FlowComponentTemplate {
        return component
    }
}
