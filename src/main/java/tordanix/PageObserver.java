/*
 * A Function0 callback that runs the page's guide display.
 */
package tordanix;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The page's observer while it is in sight: a page event shows the picture page's guide. */
public final class PageObserver implements Function0<Unit> {
    private final TordaNixFragment page;

    public PageObserver(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public Unit invoke() {
        // Returns whatever the page's guide handler returns, which satisfies Function0's Unit
        // result.
        return TordaNixFragment.lambdaGuideShown(page);
    }
}
