/*
 * Runnable that defers GroupActions.clearGroup for one GroupManager and group id, both captured at
 * construction and passed unchanged.
 */
package app.group;

public final class ClearGroupTask implements Runnable {
    public final GroupManager group;
    public final String      groupId;

    public ClearGroupTask(GroupManager group, String groupId) {
        this.group = group;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        GroupActions.clearGroup(this.group, this.groupId);
    }
}
