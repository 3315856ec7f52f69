/*
 * Footer layout adapter that adds nothing of its own and passes its template creator, model
 * creator and binder straight to LayoutAdapter.
 */
package footer

import app.dispatch.LayoutAdapter
import app.dispatch.RequestDispatcher
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import message.BotMessage

class FooterItem(
    templateCreator: () -> FlowComponentTemplate,
    modelCreator: () -> BotMessage,
    dataBinder: RequestDispatcher
) : LayoutAdapter(templateCreator, modelCreator, dataBinder)
