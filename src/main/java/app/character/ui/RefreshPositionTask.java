/*
 * Runnable that captures a component and an index so that the static handleApplyBottomMargin call
 * can be deferred; both values are fixed at construction and passed unchanged when run executes.
 */
package app.character.ui;

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup;

public final class RefreshPositionTask implements Runnable {
    public final int index;
    public final BaseCharacterComponentGroup component;

    public RefreshPositionTask(BaseCharacterComponentGroup component, int index) {
        this.component = component;
        this.index = index;
    }

    @Override
    public final void run() {
        BaseCharacterComponentGroup.handleApplyBottomMargin(this.component, this.index);
    }
}
