/*
 * A concrete LayoutAdapter that adds nothing, passing its three constructor values straight to the
 * base class.
 */
package app.dispatch

import app.chat.ChatItemView2
import model.ConfigModel

class SimpleLayoutAdapter(
    templateCreator: () -> ChatItemView2,
    modelCreator: () -> ConfigModel,
    dataBinder: RequestDispatcher
) : LayoutAdapter(templateCreator, modelCreator, dataBinder)
