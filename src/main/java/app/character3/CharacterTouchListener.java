/*
 * Routes touches on a view to CharacterComponentGroup.shouldBlockTouch for the bound group and
 * returns its verdict to Android's touch dispatch.
 */
package app.character3;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.xiaoyan.home.discovery.character.CharacterComponentGroup;

public final class CharacterTouchListener implements View.OnTouchListener {

    public final CharacterComponentGroup group;

    public CharacterTouchListener(CharacterComponentGroup characterComponentGroup) {
        this.group = characterComponentGroup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the touch, so the view's own handling is skipped.
        return CharacterComponentGroup.shouldBlockTouch(this.group, view, motionEvent);
    }
}
