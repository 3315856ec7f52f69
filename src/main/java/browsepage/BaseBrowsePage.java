/*
 * Fixes the set-up order in the final create method and leaves each step to subclasses. Page views
 * are looked up through the adapter made during that set-up. Every host callback does nothing
 * unless a subclass overrides it.
 */
package browsepage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import java.util.ArrayList;

import browseadapter.BaseBrowseAdapter;
import browsehost.BrowseHost;

import com.baidu.searchbox.picture.component.BaseBrowseView;

/**
 * A picture browse page inside its host page: create() reads the launch parameters, makes the pager's
 * adapter, then the pager, the page counter and the other views; the host hands it its lifecycle,
 * drags, results and night-mode changes.
 */
public abstract class BaseBrowsePage {
    protected final BrowseHost hostParams;
    protected Object launchParams;
    private BaseBrowseAdapter adapter;

    public BaseBrowsePage(BrowseHost host) {
        this.hostParams = host;
        // Launch params are read once, here, before create; later changes on the host are not
        // seen.
        this.launchParams = host.getLaunchParams();
    }

    public final void create() {
        // parseParams runs first, so the later steps can use what it reads from launchParams.
        parseParams();
        // The adapter is set before the view steps, so findBrowseView works from initViewPager on.
        // It starts with a new empty list.
        adapter = createAdapter(hostParams.getActivity(), new ArrayList());
        initViewPager();
        initPageCounter();
        initExtraViews();
    }

    public abstract void parseParams();

    public abstract BaseBrowseAdapter createAdapter(Activity activity, ArrayList list);

    public abstract void initViewPager();

    public abstract void initPageCounter();

    public abstract void initExtraViews();

    /** The page view at position; null before it is made. */
    public BaseBrowseView findBrowseView(int position) {
        // Before create has made the adapter, this returns null instead of failing.
        return adapter == null ? null : adapter.getBrowseView(position);
    }

    /** The root view of the page at position; null before it is made. */
    public View getPageView(int position) {
        BaseBrowseView view = findBrowseView(position);
        return view == null ? null : view.getRootView();
    }

    /**
     * offset and dragging come from the host and are ignored unless a page overrides this.
     */
    public void onDrag(int offset, boolean dragging) {
    }

    public void closePage() {
    }

    public void onNightModeChanged(boolean isNightMode) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }
}
