/*
 * Runnable that defers GroupActions.setGroupState for one GroupManager with an int state captured
 * at construction.
 */
package app.group;

public final class SetGroupStateTask implements Runnable {
    public final int         state;
    public final GroupManager group;

    public SetGroupStateTask(GroupManager group, int state) {
        this.group = group;
        this.state = state;
    }

    @Override
    public final void run() {
        GroupActions.setGroupState(this.group, this.state);
    }
}
