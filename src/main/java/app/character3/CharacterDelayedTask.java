/*
 * Packages a group and an index as a Runnable so CharacterComponentGroup.applyBottomMargin can be
 * queued and run later.
 */
package app.character3;

import com.baidu.xiaoyan.home.discovery.character.CharacterComponentGroup;

public final class CharacterDelayedTask implements Runnable {

    public final CharacterComponentGroup group;
    public final int index;

    public CharacterDelayedTask(CharacterComponentGroup characterComponentGroup, int index) {
        this.group = characterComponentGroup;
        // The index is fixed when the task is created, not read when it runs.
        this.index = index;
    }

    @Override
    public final void run() {
        CharacterComponentGroup.applyBottomMargin(this.group, this.index);
    }
}
