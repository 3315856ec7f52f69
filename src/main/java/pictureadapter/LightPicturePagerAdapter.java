/*
 * Supplies a pager with one LightPictureBrowseView per entry of the item list given at
 * construction, so the page count is that list's size. The three public listener fields are read
 * each time a page is created, so they must be set before the pager asks for pages. setData stores
 * the picture addresses and launch parameters and asks the pager to refresh.
 */
package pictureadapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.searchbox.discovery.picture.LightPictureBrowseView;
import com.baidu.searchbox.picture.component.BaseBrowseView;
import com.baidu.searchbox.picture.params.LaunchParams;

import java.util.ArrayList;
import java.util.List;

import browseadapter.BaseBrowseAdapter;
import browsemodel.PictureItem;
import browsepage.BaseBrowsePage;

/**
 * The light picture browser's pager: one picture page per item.
 */
public class LightPicturePagerAdapter extends BaseBrowseAdapter {
    public BaseBrowseView.BrowseListener browseListener;
    public LightPictureBrowseView.PageStateProvider browseCallback;
    public BaseBrowsePage hostCallback;
    private final Activity activity;
    /**
     * The caller's list is kept as passed; a page's item is looked up by its position in it, so
     * positions run from 0 to getCount() - 1.
     */
    private final List<PictureItem> items;
    private List<String> pictureUrls = new ArrayList<>();
    private LaunchParams params;

    public LightPicturePagerAdapter(Activity activity, List<PictureItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /** The pictures' addresses (kept for the page's statistics) and the launch parameters. */
    public void setData(List<String> urls, Object unused, LaunchParams params) {
        // A null list is replaced by an empty one, so the field is never null. The second argument
        // is ignored.
        this.pictureUrls = urls == null ? new ArrayList<>() : urls;
        this.params = params;
        notifyDataSetChanged();
    }

    @Override
    protected BaseBrowseView createBrowseView(ViewGroup container, int position) {
        return new LightPictureBrowseView(activity, items.get(position), browseListener, browseCallback);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
