/*
 * Callback for page scroll state changes, scroll progress and page selection.
 */
package pager;

public interface PageChangeCallback {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
