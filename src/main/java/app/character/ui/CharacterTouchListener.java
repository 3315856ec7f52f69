/*
 * Touch listener that forwards every touch, with the stored component, to the static
 * BaseCharacterComponentGroup.handleConsumeTouch. That call's boolean result becomes onTouch's
 * return value, which decides whether the view consumes the event.
 */
package app.character.ui;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup;

public final class CharacterTouchListener implements View.OnTouchListener {
    public final BaseCharacterComponentGroup component;

    public CharacterTouchListener(BaseCharacterComponentGroup component) {
        this.component = component;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return BaseCharacterComponentGroup.handleConsumeTouch(this.component, view, motionEvent);
    }
}
