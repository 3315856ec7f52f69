/*
 * Dispatches a chat item view and its config for one list position.
 */
package app.dispatch;

import model.ConfigModel;
import app.chat.ChatItemView2;

public interface RequestDispatcher {
  void dispatch(ChatItemView2 chatItemView2, ConfigModel configModel, int position);
}
