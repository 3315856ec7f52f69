/*
 * Event-bus action tied to one component. call casts the incoming event to DiscoveryEnterEvent and
 * passes both to BaseCharacterComponentGroup.handleDiscoveryEntered, so any other event type
 * throws ClassCastException.
 */
package app.character.ui;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup;

import discovery.DiscoveryEnterEvent;

public final class GroupRoleChangeAction implements Action {
    public final BaseCharacterComponentGroup component;

    public GroupRoleChangeAction(BaseCharacterComponentGroup component) {
        this.component = component;
    }

    @Override
    public final void call(Object event) {
        BaseCharacterComponentGroup.handleDiscoveryEntered(this.component, (DiscoveryEnterEvent) event);
    }
}
