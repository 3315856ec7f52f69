/*
 * Runs a full-screen picture browser page: launch parameters are copied into fields and page
 * items, a pager adapter shows one view per item, and a bottom bar offers save, share, character,
 * edit and more actions for the current item. The base page invokes the overrides here, and later
 * steps read state that earlier ones set: createAdapter fills pagerAdapter, initViewPager fills
 * pictureViewPager, and bindParams picks currentItem. Button clicks reach private handle methods
 * through static lambda bridges; each handler acts, then reports a click statistic. Lifecycle
 * callbacks come in pairs: onStart and onStop hold a screen-state token, and onResume and onPause
 * open and close a statistics flow plus an observer registration keyed by lockObjectA. Most
 * methods first offer the call to the static Interceptable $ic and, when it returns a result, use
 * that instead of their own body.
 */
package tordanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import helper.AgreementIconHelper;

import bottommenu.BottomMenuDialog;
import bottommenu.BottomMenuHelper;

import browseadapter.BaseBrowseAdapter;

import downloadapi.ImageDownloader;

import profileevents.ProfileEvent;

import browsehost.BrowseHost;

import browsemodel.PictureItem;
import browsemodel.PictureItemExtra;

import browsepage.BaseBrowsePage;

import com.baidu.android.ext.widget.toast.ToastLocation;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.connect.NetWorkUtils;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.searchbox.discovery.picture.LightPictureBrowseActivity;
import com.baidu.searchbox.discovery.picture.LightPictureBrowseView;
import com.baidu.searchbox.discovery.picture.component.portrait.PortraitInfo;
import com.baidu.searchbox.discovery.picture.utils.PictureDownloader;
import com.baidu.searchbox.picture.component.BaseBrowseView;
import com.baidu.searchbox.picture.component.view.DragView;
import com.baidu.searchbox.picture.component.view.MultiViewPager;
import com.baidu.searchbox.picture.params.LaunchParams;
import com.baidu.searchbox.socialshare.SocialShare;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.ubc.Flow;

import chatsetting.ChatConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import pageobserve.PageObserverManager;

import pictureadapter.LightPicturePagerAdapter;

import pictureconfig.FeatureConfig;

import pictureutil.DownloadPermissionHelper;
import pictureutil.StageLogger;
import pictureutil.StatisticsHelper;
import pictureutil.UbcHelper;
import pictureutil.VisitReporter;

import screenstate.ScreenStateManager;

import link.LinkInfoFactory;

import sheet.ChatFragment;
import sheet.ShareSheetDialog;
import sheet.VoiceChatView;

public class TordaNixFragment extends BaseBrowsePage implements LightPictureBrowseView.PageStateProvider {
    /**
     * Copied from FeatureConfig.SUPPORTED in the static initializer, unless the class-init
     * interceptor reports flag bit 1, in which case it keeps the default false.
     */
    public static boolean sSupportFlag;
    /**
     * Interceptor consulted at the top of most methods; while it is null, every such method runs
     * its own body. It is assigned only in the static initializer.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Activity activity;
    public View.OnLongClickListener longClickListener;
    public PictureItem currentItem;
    public MultiViewPager pictureViewPager;
    public LightPicturePagerAdapter pagerAdapter;
    /**
     * Screen-state token: acquired in onStart, where the previous value is passed back in, and
     * released and cleared in onStop, so it is non-null only between those two calls.
     */
    public Object sessionToken;
    public DragView dragView;
    public ViewPager.PageTransformer pageTransformer;
    public ImageDownloader imageLoadStrategy;
    public StatisticsHelper statisticsHelper;
    /**
     * Open only between onResume and onPause; onPause ends it and sets it to null, so a second
     * pause does not end it again.
     */
    public Flow statisticsFlow;
    public DownloadPermissionHelper shareHelper;
    public BaseBrowseView.BrowseListener pageListener;
    /**
     * Image key of the item chosen in bindParams, which is also the first key added to
     * visitedUrls.
     */
    public String currentKey;
    /**
     * A set, so seeing the same key twice stores it once; onDestroy passes it to VisitReporter
     * with slog. Field initializers run before the constructor body, so this, items and lastIndex
     * exist even when the interceptor skips that body.
     */
    public Set visitedUrls = new HashSet();
    /**
     * Stays -1 until bindParams stores the launch index.
     */
    public int lastIndex = -1;
    public ArrayList items = new ArrayList();
    /**
     * Launch index after bindParams caps it at size-1; it can still be negative, while
     * selectedIndex is never below 0.
     */
    public int initialIndex;
    /**
     * Index every "current page" lookup uses: getBrowseView callers, isCurrentPosition and
     * onLongClick.
     */
    public int selectedIndex;
    public boolean fromSwan;
    public boolean fromCache;
    public boolean isSwan;
    public String source;
    public String from;
    public String page;
    public String value;
    public String extParams;
    public String extJsonStr;
    public boolean hideStatus;
    public String slog;
    public String statType;
    /**
     * Handed to the adapter's setData in initViewPager; bindParams replaces it with an empty list
     * in multi-window mode.
     */
    public ArrayList picUrls;
    public PortraitInfo portraitInfo;
    public boolean showPageCounter;
    public boolean showBackButton;
    public boolean hideTitle;
    public boolean showCharacter;
    public boolean hasBottomBar;
    /**
     * True when portrait info exists but does not show the bottom bar, or when editing is
     * forbidden.
     */
    public boolean hideBottomBar;
    public boolean forbidEdit;
    public ViewGroup rootView;
    public FrameLayout bottomBarContainer;
    public LinearLayout descContainer;
    public FrameLayout saveButton;
    public FrameLayout shareButton;
    public FrameLayout editButton;
    public View footerView;
    public ViewGroup counterContainer;
    public TextView pageCounter;
    public ImageView backIcon;
    public ImageView moreIcon;
    /**
     * Set only by saveImage, just before the download request with request code 2003.
     */
    public String pendingDownloadUrl;
    /**
     * Identity key for PageObserverManager: onResume registers and onPause unregisters with this
     * same object, so it must not be replaced while registered.
     */
    public Object lockObjectA;
    /**
     * Created in the constructor; in this code it appears only in the commented-out portrait
     * registration lines.
     */
    public Object lockObjectB;
    public String sourceKey;
    public String sourceFrom;
    /**
     * bindParams assigns it the raw launch extJson, and it is the first argument to
     * statisticsHelper.buildValue; getCharacterId parses extJson on its own and does not read this
     * field.
     */
    public String characterId;

    static {
        // When the interceptor's result carries flag bit 1, invokePostClinit runs and the labeled
        // break skips the default assignment of sSupportFlag.
        clinit: {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult invokeClinit = interceptable.invokeClinit(-2011140724, "Lqy/j;");
            if (invokeClinit != null) {
                Interceptable interceptor = invokeClinit.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((invokeClinit.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2011140724, "Lqy/j;");
                    break clinit;
                }
            }
        }
        sSupportFlag = FeatureConfig.SUPPORTED;
        }
    }

    /**
     * Ties the page to its host. If the interceptor returns init flag bit 1, it runs its own init
     * body and the constructor returns, so none of the defaults below, nor rootView, activity or
     * shareHelper, are set by this code.
     */
    public TordaNixFragment(BrowseHost iHostParams) {
        super(iHostParams);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{iHostParams};
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int skipFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
        // Empty-string and false defaults, in place until bindParams overwrites them with launch
        // values.
        this.isSwan = false;
        this.source = "";
        this.from = "";
        this.page = "";
        this.value = "";
        this.extJsonStr = "";
        this.hideStatus = false;
        this.slog = "";
        this.statType = "pic";
        this.picUrls = new ArrayList();
        this.hideTitle = false;
        this.showCharacter = true;
        this.lockObjectA = new Object();
        this.lockObjectB = new Object();
        this.statisticsHelper = new StatisticsHelper();
        // The adapter receives this listener as its browseListener in initViewPager.
        this.pageListener = new TordaNixViewListener(this);
        this.rootView = iHostParams.getContainerView();
        this.activity = iHostParams.getActivity();
        // Needs rootView's context, so rootView must be read from the host first;
        // DownloadResultCallback receives the outcome of download requests.
        this.shareHelper = new DownloadPermissionHelper(this.rootView.getContext(), new DownloadResultCallback(this));
    }

    /**
     * Shows the guide tip; lambdaGuideShown calls it with a Kotlin Unit return type.
     */
    private Unit handleShowGuide() {
        showGuideTip();
        return null;
    }

    /**
     * Reports the "gotomsgchat" click with character id, item id and display text, then posts
     * ProfileEvent and finishes the activity through sendResultAndFinish; the report is sent
     * before the page is finished.
     */
    private void handleChatClick(View view) {
        String buildStat = this.statisticsHelper.buildValue(this.characterId, this.currentItem.id, getDisplayText());
        this.statisticsHelper.reportClick(this.sourceKey, this.sourceFrom, buildStat, "gotomsgchat");
        sendResultAndFinish();
    }

    /**
     * Removes the guide overlay that showGuideTip added to rootView.
     */
    private void handleGuideRemove(ViewGroup viewGroup) {
        this.rootView.removeView(viewGroup);
    }

    /**
     * Delegates to onSaveClicked, which has no body here unless the interceptor supplies one.
     */
    private void handleSaveClick(View view) {
        onSaveClicked();
    }

    private void handleEditClick(View view) {
        onEditClicked();
    }

    /**
     * Without a current item it returns early, since the statistic needs currentItem.id; with one,
     * the action runs first, then the click is reported with the "change_bg_img" tag.
     */
    private void handleBackgroundClick(View view) {
        if (this.currentItem == null) {
            return;
        }
        changeBackground();
        String buildStat = this.statisticsHelper.buildValue(this.characterId, this.currentItem.id, getDisplayText());
        this.statisticsHelper.reportClick(this.sourceKey, this.sourceFrom, buildStat, "change_bg_img");
    }

    /**
     * Same order as the background handler: saveImage runs, then the "pic_download" click is
     * reported.
     */
    private void handleDownloadClick(View view) {
        if (this.currentItem == null) {
            return;
        }
        saveImage();
        String buildStat = this.statisticsHelper.buildValue(this.characterId, this.currentItem.id, getDisplayText());
        this.statisticsHelper.reportClick(this.sourceKey, this.sourceFrom, buildStat, "pic_download");
    }

    /**
     * Same order again: shareImage runs, then the "pic_share" click is reported.
     */
    private void handleShareClick(View view) {
        if (this.currentItem == null) {
            return;
        }
        shareImage();
        String buildStat = this.statisticsHelper.buildValue(this.characterId, this.currentItem.id, getDisplayText());
        this.statisticsHelper.reportClick(this.sourceKey, this.sourceFrom, buildStat, "pic_share");
    }

    /**
     * Builds one bottom-bar button from an icon and a text resource. It is inflated without a
     * parent, so the caller adds it. Width 0 lets the weights that setupActionButtons sets divide
     * the row, and gravity 16 is Android's Gravity.CENTER_VERTICAL. In the three-button layout,
     * bindActionButtons replaces these params with FrameLayout ones.
     */
    public final FrameLayout createActionItem(int icon, int text) {
        InterceptResult invokeII;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeII = interceptable.invokeII(1048576, this, icon, text)) != null) {
            return (FrameLayout) invokeII.objValue;
        }
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this.activity).inflate(2131886668, (ViewGroup) null);
        ((ImageView) frameLayout.findViewById(2131558885)).setImageResource(icon);
        ((TextView) frameLayout.findViewById(2131558886)).setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = 16;
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }

    /**
     * Reads "character_id" from the launch extJson. A null or malformed string throws inside the
     * try and yields "", and a missing key also yields "" through optString. Example:
     * {"character_id":"c1"} gives "c1".
     */
    public final String getCharacterId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048577, this)) != null) {
            return (String) invokeV.objValue;
        }
        String json = ((LaunchParams) this.launchParams).extJson;
        try {
            return new JSONObject(json).optString("character_id");
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Returns currentItem.extra.sourceId, or "" when the item, its extra or the id is missing or
     * empty.
     */
    public final String getSourceId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048578, this)) != null) {
            return (String) invokeV.objValue;
        }
        PictureItem item = this.currentItem;
        if (item == null) {
            return "";
        }
        PictureItemExtra extra = item.extra;
        if (extra != null && !TextUtils.isEmpty(extra.sourceId)) {
            return this.currentItem.extra.sourceId;
        }
        return "";
    }

    /**
     * Runs only when the interceptor declines and paramsIn is non-null. Items are appended to the
     * existing list, not swapped in, so the list grows with each call.
     */
    public void bindParams(LaunchParams paramsIn) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048581, this, paramsIn) == null) && paramsIn != null) {
            this.items.addAll(paramsIn.getPictureItems());
            int size = this.items.size();
            if (size > 0) {
                boolean itemFlag = paramsIn.itemFlag;
                // Each item records its place: position and originalPosition both equal its index,
                // group 0, and totalCount is the list size. With 3 items the second gets position
                // 1 and totalCount 3.
                for (int index = 0; index < size; index++) {
                    PictureItem item = (PictureItem) this.items.get(index);
                    item.groupIndex = 0;
                    item.position = index;
                    item.originalPosition = index;
                    item.totalCount = size;
                    item.itemFlag = itemFlag;
                }
            }
            this.lastIndex = paramsIn.index;
            this.initialIndex = paramsIn.index;
            this.picUrls = paramsIn.pictureUrls;
            // True only when from is exactly "swan"; onStart passes it to ScreenStateManager.
            this.isSwan = "swan".equals(paramsIn.from);
            this.source = paramsIn.source;
            this.from = paramsIn.from;
            this.page = paramsIn.page;
            this.value = paramsIn.value;
            this.hideStatus = paramsIn.hideStatus;
            this.portraitInfo = PortraitInfo.parse(paramsIn.portraitData);
            this.extParams = paramsIn.ext;
            this.extJsonStr = paramsIn.extJson;
            this.slog = paramsIn.slog;
            this.showPageCounter = paramsIn.showPageCounter;
            this.showBackButton = paramsIn.showBackButton;
            this.hideTitle = paramsIn.hideTitle;
            this.showCharacter = paramsIn.showCharacter;
            this.hasBottomBar = paramsIn.hasBottomBar();
            this.fromSwan = paramsIn.fromSwan;
            this.fromCache = paramsIn.fromCache;
            this.forbidEdit = paramsIn.forbidEdit;
            PortraitInfo info = this.portraitInfo;
            // Example: portrait info present with showsBottomBar false gives true; no portrait
            // info and forbidEdit false gives false.
            this.hideBottomBar = (info != null && !info.showsBottomBar()) || this.forbidEdit;
            // Both arguments are the fields just assigned, so slog is stored again, and extParams
            // is kept only if it is non-empty.
            updateParams(this.slog, this.extParams);
            this.longClickListener = paramsIn.longClickListener;
            ViewPager.PageTransformer pageTransformer = paramsIn.pageTransformer;
            // Falls back to DefaultPageTransformer and PictureDownloader when the caller supplies
            // neither.
            if (pageTransformer == null) {
                pageTransformer = new DefaultPageTransformer(this, null);
            }
            this.pageTransformer = pageTransformer;
            ImageDownloader downloader = paramsIn.downloader;
            if (downloader == null) {
                downloader = new PictureDownloader(this.activity);
            }
            this.imageLoadStrategy = downloader;
            this.sourceKey = paramsIn.sourceKey;
            this.sourceFrom = paramsIn.sourceFrom;
            this.characterId = paramsIn.extJson;
            // With no items nothing is selected: currentItem stays null, and the enabled checks
            // and click handlers treat that as off.
            if (this.items.size() == 0) {
                return;
            }
            // Only the upper bound is capped here; Math.max below guards the lower one. Example: 5
            // items and index 7 give initialIndex 4 and selectedIndex 4; index -2 gives
            // initialIndex -2 and selectedIndex 0.
            int clampedIndex = this.initialIndex;
            if (clampedIndex >= this.items.size()) {
                clampedIndex = this.items.size() - 1;
            }
            this.initialIndex = clampedIndex;
            int max = Math.max(this.initialIndex, 0);
            this.selectedIndex = max;
            this.currentItem = (PictureItem) this.items.get(max);
            PictureItem selectedItem = this.currentItem;
            if (selectedItem == null) {
                return;
            }
            // Marks the chosen item as selected and records its key as visited.
            selectedItem.selected = true;
            this.currentKey = selectedItem.getImageKey();
            this.visitedUrls.add(this.currentKey);
            // In multi-window mode picUrls becomes an empty list, so a later setData in
            // initViewPager receives no URLs from it.
            if (this.activity.isInMultiWindowMode()) {
                this.picUrls = new ArrayList();
            }
            StageLogger.log("8");
        }
    }

    /**
     * Returns the base page's view at that position if it is a LightPictureBrowseView. It returns
     * null when no view exists there or the view is another type, so callers must check for null.
     */
    public final LightPictureBrowseView getBrowseView(int position) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048582, this, position)) != null) {
            return (LightPictureBrowseView) invokeI.objValue;
        }
        BaseBrowseView browseView = findBrowseView(position);
        if (browseView instanceof LightPictureBrowseView) {
            return (LightPictureBrowseView) browseView;
        }
        return null;
    }

    /**
     * URL of the image on the selected page, or "" when that page view is missing; saveImage and
     * the share paths read it.
     */
    public String getCurrentImageUrl() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048580, this)) != null) {
            return (String) invokeV.objValue;
        }
        BaseBrowseView browseView = getBrowseView(this.selectedIndex);
        return browseView != null ? browseView.getImageUrl() : "";
    }

    /**
     * Returns currentItem.extra.displayText, or "" when any part is missing; statistics and the
     * description row both use it.
     */
    public String getDisplayText() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048579, this)) != null) {
            return (String) invokeV.objValue;
        }
        PictureItem item = this.currentItem;
        if (item == null) {
            return "";
        }
        PictureItemExtra extra = item.extra;
        if (extra != null && !TextUtils.isEmpty(extra.displayText)) {
            return this.currentItem.extra.displayText;
        }
        return "";
    }

    /**
     * Sends the hold-press click event. An empty extJsonStr makes put("ext", null) leave the key
     * out, and malformed JSON throws, so the event is not sent and only the stack trace is
     * printed.
     */
    public void reportHoldPress() {
        JSONObject ext;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048591, this) == null) {
            try {
                JSONObject event = new JSONObject();
                event.put("source", "image");
                event.put("type", "click");
                event.put("from", "new_app");
                event.put("page", "image");
                event.put("value", "image_holdpress");
                if (!TextUtils.isEmpty(this.extJsonStr)) {
                    ext = new JSONObject(this.extJsonStr);
                } else {
                    ext = null;
                }
                event.put("ext", ext);
                UbcHelper.onEvent("6327", event.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks connectivity first: when offline, a toast shows and the method returns before any
     * statistics. With a URL, it stores pendingDownloadUrl and asks shareHelper for a download
     * under request code 2003, which onActivityResult and onRequestPermissionsResult route back.
     * An empty URL only shows a toast, yet both events below are still sent.
     */
    public void saveImage() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048598, this) == null) {
            String currentImageUrl = getCurrentImageUrl();
            if (!NetWorkUtils.isConnected(this.activity)) {
                UniversalToast.makeText(this.activity, 2132215278).setToastLocation(ToastLocation.BOTTOM).show();
                return;
            }
            if (TextUtils.isEmpty(currentImageUrl)) {
                String string = this.activity.getResources().getString(2132215684);
                UniversalToast.makeText(this.activity.getApplicationContext(), string).setDuration(2).show();
            } else {
                this.pendingDownloadUrl = currentImageUrl;
                this.shareHelper.requestDownload("light_picture_download_pic_btn", 2003);
            }
            // The two events go out in order. If extJsonStr is malformed, building the second one
            // throws after the first was already sent, so only the first is recorded.
            try {
                JSONObject downloadEvent = new JSONObject();
                JSONObject downloadValue = new JSONObject();
                downloadValue.put("imageURL", currentImageUrl);
                downloadValue.put("slog", this.slog);
                downloadEvent.put("from", "single");
                downloadEvent.put("value", downloadValue);
                UbcHelper.onEvent("404", downloadEvent.toString());
                JSONObject clickEvent = new JSONObject();
                clickEvent.put("source", "image");
                clickEvent.put("type", "click");
                clickEvent.put("from", "new_app");
                clickEvent.put("page", "image");
                clickEvent.put("value", "image_save");
                clickEvent.put("ext", !TextUtils.isEmpty(this.extJsonStr) ? new JSONObject(this.extJsonStr) : null);
                UbcHelper.onEvent("6327", clickEvent.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the same white counter text and fixed drawables on every call, so calling it again
     * in onNightModeChanged gives the same look. Each view is null-checked because it may not have
     * been found yet.
     */
    public final void setViewsStyle() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048593, this) == null) {
            TextView counter = this.pageCounter;
            if (counter != null) {
                counter.setTextColor(Color.WHITE);
            }
            ImageView back = this.backIcon;
            if (back != null) {
                back.setImageDrawable(back.getContext().getResources().getDrawable(2131495530));
            }
            ImageView more = this.moreIcon;
            if (more != null) {
                more.setImageDrawable(more.getContext().getResources().getDrawable(2131493179));
                more.setBackground(more.getContext().getResources().getDrawable(2131494431));
            }
        }
    }

    /**
     * Must run only once: after its first inflate the ViewStub has left the hierarchy and cannot
     * be inflated again. setupActionButtons at the end needs both bottomBarContainer and
     * descContainer set here.
     */
    public final void setupBottomBar() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048592, this) == null) {
            this.bottomBarContainer = (FrameLayout) ((ViewStub) this.rootView.findViewById(2131560031)).inflate();
            this.descContainer = (LinearLayout) this.bottomBarContainer.findViewById(2131560470);
            AgreementIconHelper.attach(this.rootView, this.descContainer);
            this.descContainer.setOnClickListener(new DescriptionClickListener(this));
            this.footerView = this.rootView.findViewById(2131560030);
            setupActionButtons();
        }
    }

    /**
     * Returns true when any non-empty entry equals source. A null or empty array, or entries that
     * are all empty, give false. Example: ("a", "pic") with source "pic" gives true.
     */
    @Override
    public boolean matchesSource(String... types) {
        InterceptResult invokeL;
        boolean matched;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048594, this, types)) != null) {
            return invokeL.booleanValue;
        }
        if (types != null && types.length > 0) {
            int length = types.length;
            int index = 0;
            while (true) {
                if (index < length) {
                    String str = types[index];
                    if (!TextUtils.isEmpty(str) && str.equals(this.source)) {
                        matched = true;
                        break;
                    }
                    index++;
                } else {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lays out the buttons by their count. Exactly three go into the fixed FrameLayout row, and
     * any other count, zero included, goes into the weighted LinearLayout row in list order; the
     * row not used is set to GONE. Every list element must be a FrameLayout.
     */
    public final void bindActionButtons(List buttons) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048595, this, buttons) == null) {
            FrameLayout fixedRow = (FrameLayout) this.bottomBarContainer.findViewById(2131560469);
            LinearLayout weightedRow = (LinearLayout) this.bottomBarContainer.findViewById(2131560468);
            if (buttons.size() == 3) {
                // Three buttons are laid out left, center and right.
                fixedRow.removeAllViews();
                weightedRow.setVisibility(View.GONE);
                fixedRow.setVisibility(View.VISIBLE);
                FrameLayout leftButton = (FrameLayout) buttons.get(0);
                FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gravity 19 and 21 are Android's LEFT or RIGHT combined with CENTER_VERTICAL, and
                // 17 is CENTER; the shared edge margin keeps the outer buttons equally far from
                // the sides.
                leftParams.gravity = 19;
                int edgeMargin = this.activity.getResources().getDimensionPixelOffset(2131429253);
                leftParams.leftMargin = edgeMargin;
                leftButton.setLayoutParams(leftParams);
                fixedRow.addView(leftButton);
                FrameLayout centerButton = (FrameLayout) buttons.get(1);
                FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                centerParams.gravity = 17;
                centerButton.setPadding(this.activity.getResources().getDimensionPixelSize(2131429255), 0, 0, 0);
                centerButton.setLayoutParams(centerParams);
                fixedRow.addView(centerButton);
                FrameLayout rightButton = (FrameLayout) buttons.get(2);
                FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rightParams.gravity = 21;
                rightParams.rightMargin = edgeMargin;
                rightButton.setLayoutParams(rightParams);
                fixedRow.addView(rightButton);
            } else {
                // Each button keeps the width-0 LinearLayout params from createActionItem, so the
                // weights divide the width. Example: save 9, share 8, edit 7 and more 7 give save
                // 9/31 of the row.
                weightedRow.removeAllViews();
                fixedRow.setVisibility(View.GONE);
                weightedRow.setVisibility(View.VISIBLE);
                Iterator it = buttons.iterator();
                while (it.hasNext()) {
                    weightedRow.addView((FrameLayout) it.next());
                }
            }
        }
    }

    /**
     * Enabled only when the launch extJson has a non-empty character_id and the current item's
     * extra allows it; a missing item or extra gives false.
     */
    public final Boolean isCharacterEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048587, this)) != null) {
            return (Boolean) invokeV.objValue;
        }
        if (TextUtils.isEmpty(getCharacterId())) {
            return Boolean.FALSE;
        }
        PictureItem item = this.currentItem;
        if (item == null) {
            return Boolean.FALSE;
        }
        PictureItemExtra extra = item.extra;
        if (extra == null) {
            return Boolean.FALSE;
        }
        return extra.characterEnabled;
    }

    /**
     * This flag and the three checks that follow read currentItem.extra; a null item or a null
     * extra counts as off.
     */
    public final Boolean isEditEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048586, this)) != null) {
            return (Boolean) invokeV.objValue;
        }
        PictureItem item = this.currentItem;
        if (item == null) {
            return Boolean.FALSE;
        }
        PictureItemExtra extra = item.extra;
        if (extra == null) {
            return Boolean.FALSE;
        }
        return extra.editEnabled;
    }

    public final Boolean isMoreEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048588, this)) != null) {
            return (Boolean) invokeV.objValue;
        }
        PictureItem item = this.currentItem;
        if (item == null) {
            return Boolean.FALSE;
        }
        PictureItemExtra extra = item.extra;
        if (extra == null) {
            return Boolean.FALSE;
        }
        return extra.moreEnabled;
    }

    public final Boolean isSaveEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048584, this)) != null) {
            return (Boolean) invokeV.objValue;
        }
        PictureItem item = this.currentItem;
        if (item == null) {
            return Boolean.FALSE;
        }
        PictureItemExtra extra = item.extra;
        if (extra == null) {
            return Boolean.FALSE;
        }
        return extra.saveEnabled;
    }

    public final Boolean isShareEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048585, this)) != null) {
            return (Boolean) invokeV.objValue;
        }
        PictureItem item = this.currentItem;
        if (item == null) {
            return Boolean.FALSE;
        }
        PictureItemExtra extra = item.extra;
        if (extra == null) {
            return Boolean.FALSE;
        }
        return extra.shareEnabled;
    }

    /**
     * Starts playback on the selected page's view, if that view exists and is a
     * LightPictureBrowseView.
     */
    public void playCurrentVideo() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            LightPictureBrowseView browseView = getBrowseView(this.selectedIndex);
            if (browseView != null) {
                browseView.startPlay();
            }
        }
    }

    /**
     * Does nothing until the adapter exists; after that, only the selected page hears about the
     * bottom-bar visibility.
     */
    public void setBottomVisible(boolean isVisible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048596, this, isVisible) == null) {
            if (this.pagerAdapter != null) {
                BaseBrowseView browseView = getBrowseView(this.selectedIndex);
                if (browseView != null) {
                    browseView.onBottomVisibilityChanged(isVisible);
                }
            }
        }
    }

    /**
     * Rebuilds the bar from the current item. The description is shown when the display text is
     * non-empty, otherwise it is INVISIBLE and still takes space. Buttons are added in the order
     * save, share, character, edit, more, with weights 9, 8, 9, 7, 7. Example: with only save,
     * share and more enabled there are three buttons, so the fixed layout is used and the weights
     * no longer apply.
     */
    public void setupActionButtons() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048628, this) == null) {
            if (!TextUtils.isEmpty(getDisplayText())) {
                this.descContainer.setVisibility(View.VISIBLE);
                ((TextView) this.descContainer.findViewById(2131560471)).setText(getDisplayText());
            } else {
                this.descContainer.setVisibility(View.INVISIBLE);
            }
            ArrayList buttons = new ArrayList();
            if (isSaveEnabled().booleanValue()) {
                this.saveButton = createActionItem(2131494775, 2132215678);
                ((LinearLayout.LayoutParams) this.saveButton.getLayoutParams()).weight = 9.0f;
                this.saveButton.setOnClickListener(new SaveButtonClickListener(this));
                buttons.add(this.saveButton);
            }
            if (isShareEnabled().booleanValue()) {
                this.shareButton = createActionItem(2131494774, 2132215677);
                ((LinearLayout.LayoutParams) this.shareButton.getLayoutParams()).weight = 8.0f;
                this.shareButton.setOnClickListener(new ShareButtonClickListener(this));
                buttons.add(this.shareButton);
            }
            if (isCharacterEnabled().booleanValue()) {
                FrameLayout characterButton = createActionItem(2131494777, 2132215680);
                ((LinearLayout.LayoutParams) characterButton.getLayoutParams()).weight = 9.0f;
                characterButton.setOnClickListener(new CharacterButtonClickListener(this));
                buttons.add(characterButton);
            }
            if (isEditEnabled().booleanValue()) {
                this.editButton = createActionItem(2131494776, 2132215679);
                ((LinearLayout.LayoutParams) this.editButton.getLayoutParams()).weight = 7.0f;
                this.editButton.setOnClickListener(new EditButtonClickListener(this));
                buttons.add(this.editButton);
            }
            if (isMoreEnabled().booleanValue()) {
                FrameLayout moreButton = createActionItem(2131494778, 2132215681);
                ((LinearLayout.LayoutParams) moreButton.getLayoutParams()).weight = 7.0f;
                moreButton.setOnClickListener(new MoreButtonClickListener(this));
                buttons.add(moreButton);
            }
            bindActionButtons(buttons);
        }
    }

    /**
     * The first and last entries are always present. Save and share follow the current item's
     * flags, while the character entry follows the launch showCharacter flag, not
     * isCharacterEnabled. Every listener receives menuDialog itself.
     */
    public void showMoreMenu(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048615, this, context) == null) {
            BottomMenuDialog menuDialog = new BottomMenuDialog(context);
            ArrayList menuItems = new ArrayList();
            menuItems.add(new BottomMenuDialog.MenuItem(context, context.getString(2132215686), 2131362737, new MenuFirstItemListener(this, menuDialog)));
            if (isSaveEnabled().booleanValue()) {
                menuItems.add(new BottomMenuDialog.MenuItem(context, context.getString(2132215678), 2131362737, new MenuSaveItemListener(this, menuDialog)));
            }
            if (isShareEnabled().booleanValue()) {
                menuItems.add(new BottomMenuDialog.MenuItem(context, context.getString(2132215677), 2131362737, new MenuShareItemListener(this, menuDialog)));
            }
            if (this.showCharacter) {
                menuItems.add(new BottomMenuDialog.MenuItem(context, context.getString(2132214382), 2131362737, new MenuCharacterItemListener(this, menuDialog)));
            }
            menuItems.add(new BottomMenuDialog.MenuItem(context, context.getString(2132215690), 2131362737, new MenuLastItemListener(this, menuDialog)));
            BottomMenuHelper.setItems(menuDialog, menuItems);
            menuDialog.show();
        }
    }

    /**
     * Shows a 1-based counter: position 2 of 5 gives "3/5". It sets no text until initPageCounter
     * has found pageCounter.
     */
    public void updateCounter(int position, int count) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048629, this, position, count) == null) {
            String format = String.format("%d/%d", Integer.valueOf(position + 1), Integer.valueOf(count));
            TextView textView = this.pageCounter;
            if (textView != null) {
                textView.setText(format);
            }
        }
    }

    /**
     * slog is always replaced, even by null or "". extParams is replaced only by a non-empty ext,
     * so an empty one keeps the earlier value.
     */
    public void updateParams(String slog, String ext) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048612, this, slog, ext) == null) {
            this.slog = slog;
            if (!TextUtils.isEmpty(ext)) {
                this.extParams = ext;
            }
        }
    }

    /**
     * Builds the JSON that onPause stores in the flow: type and source always, and from, page,
     * value and ext only when non-empty. Example: statType "pic", source "s" and the rest empty
     * give {"type":"pic","source":"s"}. Malformed extParams throws; the error is printed and the
     * partial object is returned.
     */
    public final String buildStatJson() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048583, this)) != null) {
            return (String) invokeV.objValue;
        }
        JSONObject stat = new JSONObject();
        try {
            stat.put("type", this.statType);
            stat.put("source", this.source);
            if (!TextUtils.isEmpty(this.from)) {
                stat.put("from", this.from);
            }
            if (!TextUtils.isEmpty(this.page)) {
                stat.put("page", this.page);
            }
            if (!TextUtils.isEmpty(this.value)) {
                stat.put("value", this.value);
            }
            if (!TextUtils.isEmpty(this.extParams)) {
                stat.put("ext", new JSONObject(this.extParams));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stat.toString();
    }

    /**
     * Has no default body; the edit button reaches it through handleEditClick.
     */
    public void onEditClicked() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048597, this) == null) {
            // No default action.
            return;
        }
    }

    /**
     * Has no default body; the save path through handleSaveClick and lambdaSaveClick ends here.
     */
    public void onSaveClicked() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048600, this) == null) {
            // No default action.
            return;
        }
    }

    /**
     * Opens the share sheet and then records the share click; the event is sent as soon as the
     * sheet is shown, whatever the user then does in it.
     */
    public void shareImage() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048602, this) == null) {
            showShareDialog();
            reportShare();
        }
    }

    /**
     * Same event shape as reportHoldPress, with value "image_share"; an empty extJsonStr leaves
     * out "ext", and a malformed one stops the event.
     */
    public final void reportShare() {
        JSONObject ext;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048613, this) == null) {
            try {
                JSONObject event = new JSONObject();
                event.put("source", "image");
                event.put("type", "click");
                event.put("from", "new_app");
                event.put("page", "image");
                event.put("value", "image_share");
                if (!TextUtils.isEmpty(this.extJsonStr)) {
                    ext = new JSONObject(this.extJsonStr);
                } else {
                    ext = null;
                }
                event.put("ext", ext);
                UbcHelper.onEvent("6327", event.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing without a character id. Otherwise it asks the chat config provider to set the
     * current image URL as that character's background, and BackgroundChangeCallback receives the
     * result.
     */
    public final void changeBackground() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048606, this) == null) {
            String characterId = getCharacterId();
            if (TextUtils.isEmpty(characterId)) {
                return;
            }
            ChatConfig.Provider.get().setBackground(this.activity, characterId, getCurrentImageUrl(), new BackgroundChangeCallback(this));
        }
    }

    /**
     * Posts ProfileEvent on the default event bus before the activity is finished.
     */
    public final void sendResultAndFinish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048607, this) == null) {
            BdEventBus.Companion.getDefault().post(new ProfileEvent());
            this.activity.finish();
        }
    }

    /**
     * Builds a share sheet for the current image. ext comes from extJsonStr, or is null when that
     * is empty or malformed, and goes into the stat info. The link info carries the image URL in
     * two positions, and only channels 0 and 1 are offered. The handler forwards each share to
     * voiceChatView.shareLink and returns Unit.INSTANCE to satisfy the Kotlin function type.
     */
    public final void showShareDialog() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048604, this) == null) {
            JSONObject ext = null;
            try {
                if (!TextUtils.isEmpty(this.extJsonStr)) {
                    ext = new JSONObject(this.extJsonStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ChatFragment statInfo = new ChatFragment("image", ext);
            VoiceChatView voiceChatView = new VoiceChatView(hostParams.getActivity(), 1, null, statInfo, false);
            voiceChatView.setShareType("image");
            voiceChatView.setLinkInfo(LinkInfoFactory.create(getCurrentImageUrl(), null, null, getCurrentImageUrl(), null, null));
            ArrayList channels = new ArrayList();
            channels.add(voiceChatView.channelAt(0));
            channels.add(voiceChatView.channelAt(1));
            voiceChatView.setItems(channels);
            voiceChatView.setShareHandler((type, callback) -> {
                voiceChatView.shareLink(type, callback);
                return Unit.INSTANCE;
            });
            new ShareSheetDialog(hostParams.getActivity(), voiceChatView).show();
        }
    }

    // Background alpha falls from 255 to 235 over the first 300px of drag, then to 0 at 1200px.
    public final void updateBottomAlpha(int offset) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048608, this, offset) == null) {
            // Taking abs makes upward and downward drags equal. Worked numbers: offset 150 gives
            // 255 - 0.5*20 = 245; offset 750 gives 235 - 0.5*235 = 117; offset 1500 gives about
            // -78, which the clamp below turns into 0.
            int abs = Math.abs(offset);
            int alpha;
            if (abs >= 0 && abs < 300.0f) {
                alpha = (int) (255.0f - ((abs / 300.0f) * (255 - 235)));
            } else if (abs >= 300.0f) {
                alpha = (int) (235 - (((abs - 300.0f) / 900.0f) * 235));
            } else {
                alpha = 0;
            }
            // mutate() keeps this alpha change from reaching other drawables that share the same
            // state. The background must exist, and initViewPager sets it to a ColorDrawable.
            this.rootView.getBackground().mutate().setAlpha(alpha >= 0 ? alpha : 0);
            float viewAlpha = 0.0f;
            if (alpha >= 0) {
                // View alpha is alpha/256, so 255 gives about 0.996 and 245 about 0.957; a clamped
                // negative gives 0.
                viewAlpha = alpha / 256.0f;
            }
            TextView counter = this.pageCounter;
            if (counter != null) {
                counter.setAlpha(viewAlpha);
            }
            TextView counterAgain = this.pageCounter;
            if (counterAgain != null) {
                counterAgain.setAlpha(viewAlpha);
            }
            View footer = this.footerView;
            if (footer != null) {
                footer.setAlpha(viewAlpha);
            }
        }
    }

    /**
     * Hides the bottom bar container during any drag: offset 0 gives alpha 1, and any other offset
     * gives alpha 0.
     */
    public final void updateTopAlpha(int offset) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048610, this, offset) == null) {
            float hidden = offset == 0 ? 0.0f : 1.0f;
            View bottomBar = this.bottomBarContainer;
            if (bottomBar != null) {
                bottomBar.setAlpha(1.0f - hidden);
            }
        }
    }

    /**
     * Only request code 2003, the one saveImage uses, is passed to shareHelper; other results are
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIIL(1048599, this, requestCode, resultCode, intent) == null) {
            if (2003 == requestCode) {
                this.shareHelper.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onDrag(int offset, boolean dragging) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048601, this, new Object[]{Integer.valueOf(offset), Boolean.valueOf(dragging)}) == null) {
            // The drag view turns transparent only for a non-zero offset with dragging set. Offset 0
            // always restores black, and other combinations leave the background as it is.
            updateTopAlpha(offset);
            updateBottomAlpha(offset);
            if (offset != 0 && dragging) {
                this.dragView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
            if (offset == 0) {
                this.dragView.setBackground(new ColorDrawable(Color.parseColor("#000000")));
            }
            // Drag state goes only to the selected page, and only once the adapter exists and that
            // page view has a root view.
            if (this.pagerAdapter != null) {
                BaseBrowseView browseView = getBrowseView(this.selectedIndex);
                if (browseView != null && browseView.getRootView() != null) {
                    browseView.onDragStateChanged(offset, dragging);
                }
            }
        }
    }

    /**
     * True only for the selected index.
     */
    @Override
    public boolean isCurrentPosition(int pos) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeI = interceptable.invokeI(1048603, this, pos)) == null) ? this.selectedIndex == pos : invokeI.booleanValue;
    }

    /**
     * Finishes the host's activity, which closes the whole page.
     */
    @Override
    public void closePage() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048605, this) == null) {
            hostParams.getActivity().finish();
        }
    }

    /**
     * Ignores the list argument and builds the adapter from this.items and this.activity. Storing
     * it in pagerAdapter lets initViewPager, initPageCounter and the drag and visibility methods
     * reach it.
     */
    @Override
    public BaseBrowseAdapter createAdapter(Activity activity, ArrayList list) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048609, this, activity, list)) != null) {
            return (BaseBrowseAdapter) invokeLL.objValue;
        }
        LightPicturePagerAdapter adapter = new LightPicturePagerAdapter(this.activity, this.items);
        this.pagerAdapter = adapter;
        return adapter;
    }

    /**
     * Order matters: setupBottomBar needs currentItem from bindParams for its buttons, and
     * setupViewPager needs pictureViewPager from initViewPager, or setCurrentItem throws a
     * NullPointerException. The portrait branch holds no active statement.
     */
    @Override
    public void initExtraViews() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048611, this) == null) {
            setupBottomBar();
            setViewsStyle();
            setupViewPager();
            PortraitInfo info = this.portraitInfo;
            if (info != null && info.isEnabled()) {
                // new PersonalPortrait(hostParams, this.portraitInfo).show();
                // lockObjectB is the registration key here; onDestroy unregisters with the same
                // object, whether or not registration happened.
                // PortraitEventCenter.register(this.lockObjectB, new PortraitCallback(this));
            }
        }
    }

    /**
     * The container becomes GONE when hidden but the TextView only INVISIBLE. The first text uses
     * initialIndex and the adapter count, so createAdapter must have run; for example initialIndex
     * 0 with 4 items gives "1/4".
     */
    @Override
    public void initPageCounter() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048614, this) == null) {
            this.counterContainer = (ViewGroup) this.rootView.findViewById(2131560477);
            this.counterContainer.setVisibility(this.showPageCounter ? View.VISIBLE : View.GONE);
            this.pageCounter = (TextView) this.counterContainer.findViewById(2131560475);
            this.pageCounter.setVisibility(this.showPageCounter ? View.VISIBLE : View.INVISIBLE);
            updateCounter(this.initialIndex, this.pagerAdapter.getCount());
        }
    }

    /**
     * Wires the adapter first (listener, this as browse and host callback, data from picUrls and
     * launch params), then gives the pager its transformer, page margin and adapter. The drag
     * view's close listener is the activity cast to LightPictureBrowseActivity, so any other host
     * activity throws ClassCastException here. Root and drag view both start black.
     */
    @Override
    public void initViewPager() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048616, this) == null) {
            this.rootView.setBackground(new ColorDrawable(Color.parseColor("#000000")));
            LightPicturePagerAdapter adapter = this.pagerAdapter;
            adapter.browseListener = this.pageListener;
            adapter.browseCallback = this;
            adapter.setData(this.picUrls, null, (LaunchParams) this.launchParams);
            this.pagerAdapter.hostCallback = this;
            this.pictureViewPager = (MultiViewPager) this.rootView.findViewById(2131560038);
            this.pictureViewPager.setPageTransformer(true, this.pageTransformer);
            this.pictureViewPager.setPageMargin((int) this.activity.getResources().getDimension(2131429525));
            this.pictureViewPager.setAdapter(this.pagerAdapter);
            StageLogger.log("9");
            this.dragView = (DragView) this.rootView.findViewById(2131559435);
            this.dragView.setOnCloseListener((LightPictureBrowseActivity) this.activity);
            this.dragView.setBackground(new ColorDrawable(Color.parseColor("#000000")));
        }
    }

    /**
     * Entry point for launch params; bindParams does the work and ignores null.
     */
    @Override
    public void parseParams() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048627, this) == null) {
            bindParams((LaunchParams) this.launchParams);
        }
    }

    /**
     * Inflates a guide overlay centered in rootView (the third argument is the gravity) and makes
     * it clickable, so taps on it do not reach the pager below. GuideRemoveRunnable is posted to
     * run after 3500 ms, and the close text gets its own listener.
     */
    public final void showGuideTip() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048617, this) == null) {
            ViewGroup guideView = (ViewGroup) LayoutInflater.from(this.activity).inflate(2131886669, (ViewGroup) null);
            ((TextView) guideView.findViewById(2131561686)).setOnClickListener(new GuideCloseClickListener(this));
            guideView.setClickable(true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17);
            this.rootView.addView(guideView, layoutParams);
            this.rootView.postDelayed(new GuideRemoveRunnable(this, guideView), 3500L);
        }
    }

    /**
     * Jumps to the launch index before the listener is added, so PageChangeListener does not see
     * that first jump; ViewPager treats a negative index as 0.
     */
    public final void setupViewPager() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048630, this) == null) {
            this.pictureViewPager.setCurrentItem(this.initialIndex);
            this.pictureViewPager.addOnPageChangeListener(new PageChangeListener(this));
        }
    }

    /**
     * Passes configuration changes only to the selected page.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048618, this, configuration) == null) {
            BaseBrowseView browseView = getBrowseView(this.selectedIndex);
            if (browseView != null) {
                browseView.onConfigurationChanged(configuration);
            }
        }
    }

    /**
     * Clears the item list, drops the adapter and pager references, releases share resources, and
     * reports the visited keys with slog.
     */
    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048619, this) == null) {
            ArrayList items = this.items;
            if (items != null && items.size() > 0) {
                this.items.clear();
            }
            if (this.pagerAdapter != null) {
                this.pagerAdapter = null;
            }
            if (this.pictureViewPager != null) {
                this.pictureViewPager = null;
            }
            // PortraitEventCenter.unregister(this.lockObjectB);
            SocialShare.release();
            VisitReporter.report(this.visitedUrls, this.slog);
        }
    }

    /**
     * Uses the launch listener if one was given, else creates DefaultLongClickListener once and
     * keeps it. It always returns true, consuming the long press, and the listener receives the
     * selected page's view rather than the view argument.
     */
    @Override
    public boolean onLongClick(View view) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048620, this, view)) != null) {
            return invokeL.booleanValue;
        }
        if (this.longClickListener == null) {
            this.longClickListener = new DefaultLongClickListener(this);
        }
        this.longClickListener.onLongClick(getPageView(this.selectedIndex));
        return true;
    }

    /**
     * Needs pagerAdapter to exist. notifyDataSetChanged asks the pager to refresh its pages, then
     * the styles are applied again.
     */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048621, this, isNightMode) == null) {
            this.pagerAdapter.notifyDataSetChanged();
            setViewsStyle();
        }
    }

    /**
     * Closes what onResume opened: pause statistics first, then the flow stores buildStatJson with
     * the duration, ends and is cleared. The observer is unregistered with the same lockObjectA
     * key used to register it.
     */
    @Override
    public void onPause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048622, this) == null) {
            this.statisticsHelper.onPagePause();
            Flow flow = this.statisticsFlow;
            if (flow != null) {
                flow.setValueWithDuration(buildStatJson());
                this.statisticsFlow.end();
                this.statisticsFlow = null;
            }
            PageObserverManager.INSTANCE.unregister(this.lockObjectA);
        }
    }

    /**
     * As in onActivityResult, only request code 2003 is forwarded to shareHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeILL(1048623, this, requestCode, permissions, grantResults) == null) {
            if (2003 == requestCode) {
                this.shareHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Opens a new flow on every resume; show and exposure are reported only when an item is
     * selected. The observer is registered under lockObjectA, which onPause uses to unregister it.
     */
    @Override
    public void onResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048624, this) == null) {
            this.statisticsFlow = UbcHelper.beginFlow("521");
            PictureItem item = this.currentItem;
            if (item != null) {
                String statValue = this.statisticsHelper.buildValue(this.characterId, item.id, getDisplayText());
                this.statisticsHelper.reportShow(this.sourceKey, this.sourceFrom, statValue);
                this.statisticsHelper.reportExposure(this.sourceKey, this.sourceFrom, statValue);
            }
            PageObserverManager.INSTANCE.register(this.lockObjectA, new PageObserver(this));
        }
    }

    /**
     * Passes in the previous token, which is null after onStop, along with isSwan.
     */
    @Override
    public void onStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048625, this) == null) {
            this.sessionToken = ScreenStateManager.Provider.getInstance().acquire(this.sessionToken, this.activity, true, true, this.isSwan);
        }
    }

    /**
     * Release comes before clearing, so the next onStart acquires from a null token.
     */
    @Override
    public void onStop() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048626, this) == null) {
            ScreenStateManager.Provider.getInstance().release(this.sessionToken);
            this.sessionToken = null;
        }
    }

    /**
     * Plays only when the selected position is 1; other positions start no playback here.
     */
    public void onPageSelected(int position) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeI(1048589, this, position) == null) && position == 1) {
            playCurrentVideo();
        }
    }

    /**
     * Static bridges that listener classes can call to reach the private handlers; each only
     * forwards its arguments.
     */
    public static void lambdaDownloadClick(TordaNixFragment tordaNixFragment, View view) {
        tordaNixFragment.handleDownloadClick(view);
    }

    /**
     * Ends in onSaveClicked, which does nothing by default.
     */
    public static void lambdaSaveClick(TordaNixFragment tordaNixFragment, View view) {
        tordaNixFragment.handleSaveClick(view);
    }

    /**
     * Returns whatever handleShowGuide returns after showing the tip.
     */
    public static Unit lambdaGuideShown(TordaNixFragment tordaNixFragment) {
        return tordaNixFragment.handleShowGuide();
    }

    public static void lambdaChatClick(TordaNixFragment tordaNixFragment, View view) {
        tordaNixFragment.handleChatClick(view);
    }

    public static void lambdaEditClick(TordaNixFragment tordaNixFragment, View view) {
        tordaNixFragment.handleEditClick(view);
    }

    public static void lambdaShareAction(TordaNixFragment tordaNixFragment, View view) {
        tordaNixFragment.handleShareClick(view);
    }

    public static void lambdaBackgroundClick(TordaNixFragment tordaNixFragment, View view) {
        tordaNixFragment.handleBackgroundClick(view);
    }

    /**
     * Forwards to handleGuideRemove, which removes the given view from rootView.
     */
    public static void lambdaRemoveRoot(TordaNixFragment tordaNixFragment, ViewGroup viewGroup) {
        tordaNixFragment.handleGuideRemove(viewGroup);
    }
}
