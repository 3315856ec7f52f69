/*
 * Presenter that, on load, registers two named message handlers, one for group info and one for
 * active role changes, each built with this presenter. bindModel also keeps a typed reference to
 * the bound sink.
 */
package app.group.bridge;

import hybrid.BasePresenter;
import chat.ChatSink;

/**
 * 群聊 Presenter
 */
public final class GroupChatPresenter extends BasePresenter {

    public AbstractChatListener model;

    @Override
    public void bindModel(ChatSink chatSink) {
        super.bindModel(chatSink);
        // This is null when the sink is not an AbstractChatListener, so code reading model must
        // check for null.
        model = (chatSink instanceof AbstractChatListener) ? (AbstractChatListener) chatSink : null;
    }

    @Override
    public void onLoad() {
        // The base load runs first, and only then are the two handlers registered.
        super.onLoad();
        loadGroupInfo();
        loadActiveRoleChange();
    }

    public final void loadGroupInfo() {
        registerHandler("com.baidu.newapp.h5.group_info", new MessageTextListener(this));
    }

    public final void loadActiveRoleChange() {
        registerHandler("com.baidu.newapp.h5.active_group_role_change", new CharacterIdListener(this));
    }


}
