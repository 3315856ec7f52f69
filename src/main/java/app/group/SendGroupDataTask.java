/*
 * Runnable that defers GroupActions.sendGroupData for one GroupManager; the array is held by
 * reference, so later writes to it show when run executes.
 */
package app.group;

public final class SendGroupDataTask implements Runnable {
    public final GroupManager group;
    public final byte[] data;

    public SendGroupDataTask(GroupManager group, byte[] data) {
        this.group = group;
        this.data = data;
    }

    @Override
    public final void run() {
        GroupActions.sendGroupData(this.group, this.data);
    }
}
