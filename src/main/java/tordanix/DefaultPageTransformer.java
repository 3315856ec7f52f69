/*
 * Fades pages by their distance from the center while the pager scrolls.
 */
package tordanix;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** The pages' look while paging when the launcher gave none: the page leaving fades a little. */
public final class DefaultPageTransformer implements ViewPager.PageTransformer {
    private final TordaNixFragment page;

    public DefaultPageTransformer(TordaNixFragment page, Object unused) {
        this.page = page;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Clamped to 1, so pages one width away or farther stay at half opacity.
        float distance = Math.min(Math.abs(position), 1f);
        // Position 0 gives full opacity, 0.4 gives 0.8, and -1 or beyond gives 0.5.
        view.setAlpha(1f - distance * 0.5f);
    }
}
