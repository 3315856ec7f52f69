/*
 * Event-bus action tied to one component. call casts the incoming event to GroupChatMessage and
 * passes both to BaseCharacterComponentGroup.handleLoginPopupVisibility, so any other event type
 * throws ClassCastException.
 */
package app.character.ui;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup;

import discovery.GroupChatMessage;

public final class GroupInfoAction implements Action {
    public final BaseCharacterComponentGroup component;

    public GroupInfoAction(BaseCharacterComponentGroup component) {
        this.component = component;
    }

    @Override
    public final void call(Object event) {
        BaseCharacterComponentGroup.handleLoginPopupVisibility(this.component, (GroupChatMessage) event);
    }
}
