/*
 * Adapts an event-bus Action to CharacterComponentGroup.onDiscoveryListEntered, binding the group
 * given at construction so the static handler knows which instance to act on.
 */
package app.character3;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.xiaoyan.home.discovery.character.CharacterComponentGroup;

import app.discovery2.ClearEvent;

public final class CharacterActionSubscriber implements Action {

    public final CharacterComponentGroup group;

    public CharacterActionSubscriber(CharacterComponentGroup characterComponentGroup) {
        this.group = characterComponentGroup;
    }

    @Override
    public final void call(Object event) {
        // Events that are not ClearEvent throw ClassCastException here, before the group is
        // reached.
        CharacterComponentGroup.onDiscoveryListEntered(this.group, (ClearEvent) event);
    }
}
