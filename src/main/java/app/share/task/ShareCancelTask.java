/*
 * Runnable that replays a cancel request by calling ShareManager.cancelSync with its key.
 */
package app.share.task;

public final class ShareCancelTask implements Runnable {
    public String key;

    public ShareCancelTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        ShareManager.cancelSync(this.key);
    }
}
