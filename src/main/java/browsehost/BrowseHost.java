/*
 * BaseBrowsePage reads getLaunchParams once in its constructor and getActivity when it makes its
 * adapter.
 */
package browsehost;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The page that hosts a picture browse page: its activity, the root view the browse page fills and
 * the launch parameters it was opened with.
 */
public interface BrowseHost {
    Activity getActivity();

    ViewGroup getContainerView();

    Object getLaunchParams();
}
