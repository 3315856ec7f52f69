/*
 * Adapts a PageControllerImpl to the BusinessParamsBuilder interface, passing each navigation,
 * lifecycle, back, slide and back-stack call straight to it. createContentView inflates the page
 * layout and initializes the controller with the activity as host and container_layout as
 * container. It must therefore run before navigation or back-stack queries, which depend on the
 * controller's FragmentManager.
 */
package page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.baidu.searchbox.record.R;
import com.baidu.searchbox.record.api.LyrebirdConfig;

import lyrebird.BusinessParamsBuilder;

public class PageControllerProxy implements BusinessParamsBuilder {
    public PageController controller;

    public PageControllerProxy() {
        controller = new PageControllerImpl();
    }

    @Override
    public View createContentView(@NonNull FragmentActivity activity, LyrebirdConfig config) {
        return createView(activity, activity, config);
    }

    @Override
    public void gotoPage(String pageName, Bundle args) {
        controller.gotoPage(pageName, args);
    }

    /**
     * The layout is inflated without a parent, and fragments are placed by the container id inside
     * it. The returned view must therefore be attached to the host before the initial page
     * transaction runs.
     */
    public final View createView(Context context, Object object, LyrebirdConfig config) {
        LayoutInflater from = LayoutInflater.from(context);
        View view = from.inflate(R.layout.speech_fragment_layout, null);
        controller.initialize(object, R.id.container_layout, config);
        return view;
    }

    @Override
    public void onPause() {
        controller.onPause();
    }

    @Override
    public void onResume() {
        controller.onResume();
    }


    @Override
    public boolean canHandleBack() {
        return controller.canHandleBack();
    }

    @Override
    public void onDestroy() {
        controller.destroy();
    }

    @Override
    public boolean isSlidable(MotionEvent event) {
        return controller.isSlidable(event);
    }

    @Override
    public boolean isBackStackEmpty() {
        return controller.isBackStackEmpty();
    }

}
