/*
 * Drives single-container fragment navigation for a recording session. initialize gets a
 * FragmentManager from the host, validates the config and opens the start page chosen by the
 * config's page type. gotoPage maps a page name to a fragment class, and openPage either pops back
 * to an existing back-stack entry or pushes a new one. Each fragment's class name serves as both
 * its transaction tag and its back-stack entry name, which is how lookup, top-of-stack queries and
 * resumption find it. The destroyed flag set by destroy stops later navigation, and initialize
 * must run before any call that reaches fragmentManager.
 */
package page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.searchbox.record.api.LyrebirdConfig;
import com.baidu.searchbox.record.ui.AudioChunkTask;
import com.baidu.searchbox.record.ui.AudioTask;
import com.baidu.searchbox.record.ui.ChatConfig;
import com.baidu.searchbox.record.ui.ChatDataSourceImpl;
import com.baidu.searchbox.record.ui.LyrebirdFragment;

import lyrebird.ChatSettings;

import tts.DcsTtsTask;

import logging.Logger3;

/**
 * 实现
 */
public class PageControllerImpl implements PageController {
    /**
     * Resolved from the host in initialize and set back to null by clearBackStack during destroy.
     */
    public FragmentManager fragmentManager;
    public int containerId;
    /**
     * Once true, gotoPage and openPage return without doing anything.
     */
    public boolean destroyed;
    /**
     * The config as accepted by checkConfig; showFragment puts it into every new fragment's
     * arguments under "lyrebird_config".
     */
    public LyrebirdConfig config;

    /**
     * Sets destroyed first so that navigation requests arriving during teardown are dropped, then
     * calls DcsTtsTask.release and empties the back stack.
     */
    @Override
    public void destroy() {
        destroyed = true;
        DcsTtsTask.release();
        clearBackStack();
    }

    /**
     * Replaces the container's content with a new instance of fragmentClass, tagged and
     * back-stacked under the class name so isFragmentInBackStack, getTopFragment and
     * resumeFragment can find it later. Nothing is committed if LyrebirdFragment.newInstance
     * returns null.
     */
    public final void showFragment(Class fragmentClass, Bundle args) {
        String action = fragmentClass.getName();
        Fragment fragment = LyrebirdFragment.newInstance(fragmentClass);
        if (fragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment, action);
        // A null args is replaced by a fresh Bundle so the config can always be attached.
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable("lyrebird_config", config);
        fragment.setArguments(args);
        fragmentTransaction.addToBackStack(action);
        // commitAllowingStateLoss lets the transaction go through even after the host has saved
        // its state, at the risk of the transaction being lost when that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * An activity host uses its support manager and a fragment host its child manager, so the
     * pages are nested inside the host. Any other host type throws ChatSettings.
     */
    public final FragmentManager getFragmentManager(Object object) {
        if (object instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) object;
            return activity.getSupportFragmentManager();
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            return fragment.getChildFragmentManager();
        } else {
            throw new ChatSettings("只支持FragmentActivity,Fragment");
        }
    }

    @Override
    public void gotoPage(@NonNull String pageName, @Nullable Bundle extra) {
        if (destroyed) {
            return;
        }
        Logger3.getInstance().d("voice_record", "PageControllerImpl gotoPage: " + pageName);
        Class fragmentClass = null;
        // For example, "record" opens AudioTask and "loading" opens ChatDataSourceImpl.
        switch (pageName) {
            case "loading":
                fragmentClass = ChatDataSourceImpl.class;
                break;
            case "confirm":
                fragmentClass = ChatConfig.class;
                break;
            case "edit":
                fragmentClass = AudioChunkTask.class;
                break;
            case "record":
                fragmentClass = AudioTask.class;
                break;
            default:
                break;
        }
        // unknown page names are ignored
        if (fragmentClass != null) {
            openPage(fragmentClass, extra);
        }
    }

    public boolean isBackStackEmpty() {
        return fragmentManager.getBackStackEntryCount() < 1;
    }

    /**
     * Throws ChatSettings at the first failed check. The common fields are required for every page
     * type; Edit also needs modelId, and Record also needs recordKey and labelVersion. A pid of -1
     * or a ttsEngineVersion of 0 counts as missing. It returns the same object so that initialize
     * can validate and assign in one step.
     */
    public final LyrebirdConfig checkConfig(LyrebirdConfig config) {
        if (config == null) {
            throw new ChatSettings("config配置信息为null");
        }
        if (TextUtils.isEmpty(config.bduss)) {
            throw new ChatSettings("bduss账号为空");
        }
        if (TextUtils.isEmpty(config.cuid)) {
            throw new ChatSettings("cuid为空");
        }
        if (config.pid == -1) {
            throw new ChatSettings("pid为空");
        }
        if (config.ttsEngineVersion == 0) {
            throw new ChatSettings("tts engine version为空");
        }
        if (TextUtils.isEmpty(config.fileProviderAuthority)) {
            throw new ChatSettings("file provider authority为空");
        }
        if (config.pageType == LyrebirdConfig.PageType.Edit) {
            if (TextUtils.isEmpty(config.modelId)) {
                throw new ChatSettings("model id为空");
            }
        }
        if (config.pageType == LyrebirdConfig.PageType.Record) {
            if (TextUtils.isEmpty(config.recordKey)) {
                throw new ChatSettings("record key为空");
            }
            if (TextUtils.isEmpty(config.labelVersion)) {
                throw new ChatSettings("label version为空");
            }
        }
        return config;
    }

    /**
     * Queues one popBackStack per counted entry, then drops the manager reference. A null manager
     * gives a count of 0, so only the null assignment runs. Exceptions are printed and not
     * rethrown, so they never reach destroy.
     */
    public final void clearBackStack() {
        try {
            int backStackEntryCount = fragmentManager == null ? 0 : fragmentManager.getBackStackEntryCount();
            for (int index = 0; index < backStackEntryCount; index++) {
                fragmentManager.popBackStack();
            }
            fragmentManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every entry and matches on the class name, which is the name showFragment gives each
     * entry.
     */
    public final boolean isFragmentInBackStack(Class fragmentClass) {
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            FragmentManager.BackStackEntry backStackEntry =
                    fragmentManager.getBackStackEntryAt(i);
            if (TextUtils.equals(backStackEntry.getName(), fragmentClass.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order matters: the manager, the container id and the validated config must all be in
     * place before gotoInitPage, which reads config.pageType and navigates. An invalid config
     * throws before any page opens.
     */
    @Override
    public void initialize(@NonNull Object host, int containerId,
                           @NonNull LyrebirdConfig config) {
        fragmentManager = getFragmentManager(host);
        this.containerId = containerId;
        this.config = checkConfig(config);
        gotoInitPage();
    }

    /**
     * Edit starts at "edit" and Record at "loading". Any other type yields "", which gotoPage
     * ignores, so no start page opens.
     */
    public final String getPageName(LyrebirdConfig.PageType pageType) {
        String pageName = "";
        switch (pageType) {
            case Edit:
                pageName = "edit";
                break;
            case Record:
                pageName = "loading";
                break;
            default:
                break;
        }
        return pageName;
    }

    @Override
    public boolean isSlidable(MotionEvent event) {
        LyrebirdFragment fragment = getTopFragment();
        // Sliding is allowed only when a top fragment exists and that fragment agrees.
        return fragment != null && fragment.isSlidable(event);
    }

    /**
     * Reuses a page instead of stacking a duplicate. For example, with a stack of loading then
     * record, opening the loading class pops record and re-enters loading; a class not in the
     * stack is pushed as a new fragment.
     */
    public void openPage(Class fragmentClass, Bundle args) {
        if (destroyed) {
            return;
        }
        boolean isFragmentInBackStack = isFragmentInBackStack(fragmentClass);
        if (isFragmentInBackStack) {
            resumeFragment(fragmentClass, args);
        } else {
            showFragment(fragmentClass, args);
        }
    }

    public final void gotoInitPage() {
        String pageName = getPageName(config.pageType);
        Bundle bundle = new Bundle();
        // Marks the start page in its arguments so the fragment can tell it apart from later
        // navigation.
        bundle.putBoolean("INIT_PAGE", true);
        gotoPage(pageName, bundle);
    }

    /**
     * 返回栈顶Fragment，如果当前返回栈为空，则返回null
     */
    public final LyrebirdFragment getTopFragment() {
        int count = fragmentManager.getBackStackEntryCount();
        if (count < 1) {
            return null;
        }
        // The top entry's name equals the tag showFragment used, so it finds the fragment
        // directly; a nameless entry yields null.
        String nameTag = fragmentManager.getBackStackEntryAt(count - 1).getName();
        if (TextUtils.isEmpty(nameTag)) {
            return null;
        }
        return (LyrebirdFragment) fragmentManager.findFragmentByTag(nameTag);
    }

    /**
     * popBackStack with flag 0 pops every entry above the one named tag and keeps that entry, then
     * onReenter receives the new args. When no fragment has that tag, nothing happens.
     */
    public final void resumeFragment(Class fragmentClass, Bundle args) {
        String tag = fragmentClass.getName();
        LyrebirdFragment fragment =
                (LyrebirdFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.popBackStack(tag, 0);
            fragment.onReenter(args);
        }
    }

    /**
     * Back is consumed only when a top fragment exists and its onBackPressed returns true, so an
     * empty stack yields false.
     */
    @Override
    public boolean canHandleBack() {
        LyrebirdFragment fragment = getTopFragment();
        return fragment != null && fragment.onBackPressed();
    }


    /**
     * Both lifecycle hooks do nothing in this implementation.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
