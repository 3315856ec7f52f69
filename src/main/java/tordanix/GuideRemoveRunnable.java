/*
 * A timer task that removes the guide view it was made with.
 */
package tordanix;

import android.view.ViewGroup;

/** Removes the guide once its time is up. */
public final class GuideRemoveRunnable implements Runnable {
    private final TordaNixFragment page;
    /**
     * Kept at construction, so the task removes that exact view even if the page later shows
     * another guide.
     */
    private final ViewGroup guideView;

    public GuideRemoveRunnable(TordaNixFragment page, ViewGroup guideView) {
        this.page = page;
        this.guideView = guideView;
    }

    @Override
    public void run() {
        TordaNixFragment.lambdaRemoveRoot(page, guideView);
    }
}
