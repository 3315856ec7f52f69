/*
 * A Store over UiState using ChatMessageBase's reducers and middlewares.
 */
package app.tts.state

import store.Store
import uistate.UiState

class PanelState(
    state: UiState
):  Store<ChatMessageBase, ChatMessageBase>(state, ChatMessageBase.reducers(), ChatMessageBase.middlewares()) {

}
