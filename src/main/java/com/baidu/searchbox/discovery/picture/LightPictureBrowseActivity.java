/*
 * Opens the picture browser with launch parameters passed through a static map: start stores them
 * under a new integer key and sends only the key, and onCreate takes them back out. The activity
 * then hosts a TordaNixFragment in an inflated container and forwards lifecycle, result,
 * permission, configuration, night-mode and drag events to it.
 */
package com.baidu.searchbox.discovery.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.searchbox.R;
import com.baidu.searchbox.picture.component.view.DragView;
import com.baidu.searchbox.picture.params.LaunchParams;
import com.baidu.searchbox.skin.NightModeHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import browsehost.BrowseHost;
import browsepage.BaseBrowsePage;
import tordanix.TordaNixFragment;

/**
 * The light picture browser's page: it shows the app's picture browse page (TordaNixFragment) for the
 * launch parameters it was opened with, hands it its lifecycle, results and night-mode changes, and
 * its drag-to-close frame's drags.
 */
public class LightPictureBrowseActivity extends Activity implements BrowseHost, DragView.OnCloseListener {
    /**
     * The intent carries only an integer key under this name; the parameters themselves stay in
     * PENDING.
     */
    public static final String EXTRA_PARAMS_KEY = "light_picture_params";
    /** The character and prompt of the pictures shown, for the saver's statistics. */
    public static String characterId;
    /**
     * Both are rewritten by every LightPictureBrowserManager build, so they hold the ids of the
     * last parameters built, or null when those had no ext object.
     */
    public static String promptId;

    private static final Map<Integer, LaunchParams> PENDING = new ConcurrentHashMap<>();
    /**
     * Keys begin at 1, so the -1 default read in onCreate matches no entry.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private ViewGroup containerView;
    private LaunchParams launchParams;
    private BaseBrowsePage page;

    /** Opens the browser for params. */
    public static void start(Context context, LaunchParams params) {
        int key = NEXT_KEY.incrementAndGet();
        // Stored before startActivity so the entry is already present when onCreate looks it up.
        PENDING.put(key, params);
        Intent intent = new Intent(context, LightPictureBrowseActivity.class);
        intent.putExtra(EXTRA_PARAMS_KEY, key);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove consumes the entry, so a recreated activity reading the same intent, or one
        // started after a process restart left the static map empty, gets null and finishes with
        // no page.
        launchParams = PENDING.remove(getIntent().getIntExtra(EXTRA_PARAMS_KEY, -1));
        if (launchParams == null) {
            finish();
            return;
        }
        containerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.light_picture_browse_page, null);
        setContentView(containerView);
        // The page gets this activity as its BrowseHost, whose getters below expose the activity,
        // container and parameters; create runs after setContentView so the container is already
        // in place.
        page = new TordaNixFragment(this);
        page.create();
        // Subscribed under this activity and removed in onDestroy; only made once a page exists.
        NightModeHelper.subscribeNightModeChangeEvent(this, isNight -> page.onNightModeChanged(isNight));
    }

    /** The browse page shown; null when the page had no parameters. */
    public BaseBrowsePage getPage() {
        return page;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    @Override
    public Object getLaunchParams() {
        return launchParams;
    }

    @Override
    public void onDrag(int offset, boolean dragging) {
        // page stays null when onCreate finished early for missing parameters, so every forwarded
        // call checks it.
        if (page != null) {
            page.onDrag(offset, dragging);
        }
    }

    @Override
    public void onClose() {
        if (page != null) {
            page.closePage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (page != null) {
            page.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The page pauses and stops before the activity's own handling, mirroring onStart and
        // onResume where it follows super.
        if (page != null) {
            page.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (page != null) {
            page.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first keeps night-mode changes from reaching a destroyed page.
        NightModeHelper.unsubscribeNightModeChangeEvent(this);
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (page != null) {
            page.onConfigurationChanged(newConfig);
        }
    }
}
