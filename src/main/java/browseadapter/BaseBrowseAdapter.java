/*
 * Backs a ViewPager with browse views made by subclasses. instantiateItem builds a view, adds its
 * root to the pager and records it by position, and destroyItem undoes this. getBrowseView lets
 * the page reach the live view of a position.
 */
package browseadapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.searchbox.picture.component.BaseBrowseView;

/**
 * A pager of browse pages: it makes the page view of each position and keeps the ones shown, so the
 * browse page can reach the view of a position.
 */
public abstract class BaseBrowseAdapter extends PagerAdapter {
    /**
     * Holds only the positions the pager currently has instantiated.
     */
    private final SparseArray<BaseBrowseView> views = new SparseArray<>();

    protected abstract BaseBrowseView createBrowseView(ViewGroup container, int position);

    /** The page view shown at position; null when it is not made. */
    public BaseBrowseView getBrowseView(int position) {
        return views.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseBrowseView view = createBrowseView(container, position);
        container.addView(view.getRootView());
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((BaseBrowseView) object).getRootView());
        // The entry is removed only if it still holds this object, so a newer view at the same
        // position is not dropped.
        if (views.get(position) == object) {
            views.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the BaseBrowseView itself, matched to the pager's view through its
        // root view.
        return ((BaseBrowseView) object).getRootView() == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
