/*
 * Adapts an event-bus Action to CharacterComponentGroup.onLoginDialogShown, binding the group so
 * the static handler receives its instance with each LoginStateEvent.
 */
package app.character3;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.xiaoyan.home.discovery.character.CharacterComponentGroup;

import app.discovery2.LoginStateEvent;

public final class CharacterStateSubscriber implements Action {

    public final CharacterComponentGroup group;

    public CharacterStateSubscriber(CharacterComponentGroup characterComponentGroup) {
        this.group = characterComponentGroup;
    }

    @Override
    public final void call(Object event) {
        // Events that are not LoginStateEvent throw ClassCastException at this cast.
        CharacterComponentGroup.onLoginDialogShown(this.group, (LoginStateEvent) event);
    }
}
