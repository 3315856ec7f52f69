/*
 * Observes a lifecycle value and passes each change to CharacterComponentGroup.updateVoiceIcon for
 * the bound group.
 */
package app.character3;

import androidx.lifecycle.Observer;

import com.baidu.xiaoyan.home.discovery.character.CharacterComponentGroup;

public final class CharacterObserver implements Observer {

    public final CharacterComponentGroup group;

    public CharacterObserver(CharacterComponentGroup characterComponentGroup) {
        this.group = characterComponentGroup;
    }

    @Override
    public final void onChanged(Object value) {
        // A null value passes the Boolean cast unchanged, so updateVoiceIcon may receive null.
        CharacterComponentGroup.updateVoiceIcon(this.group, (Boolean) value);
    }
}
