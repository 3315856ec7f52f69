/*
 * Holds a layout's chat item view factory, config model factory and request dispatcher.
 */
package app.dispatch

import app.chat.ChatItemView2
import model.ConfigModel

abstract class LayoutAdapter(
    val templateCreator: () -> ChatItemView2,
    val modelCreator: () -> ConfigModel,
    val dataBinder: RequestDispatcher
)
