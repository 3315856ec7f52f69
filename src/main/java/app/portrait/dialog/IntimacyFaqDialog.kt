/*
 * Shows the intimacy guide web page in a bottom sheet with a close button, and reports a show
 * event carrying the source and character id. Creating the view inflates the layout, wires the
 * close button and puts a browser container from the service registry full-size into the chat
 * frame. The fragment then forwards resume, pause and destroy to that container, and after a
 * suitable layout pass sets the sheet's peek height from the measured content.
 */
package app.portrait.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import appcontext.AppContextHolder
import browser.container.BrowserContainer
import browser.container.BrowserContainerFactory
import browser.container.ContainerService
import com.wantalk.xiaoyan.R
import org.json.JSONObject
import com.baidu.pyramid.runtime.service.ServiceManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import stats.StatsReporter
import app.chat.web.ChatUrls

public class IntimacyFaqDialog(
    private val source: String,
    private val characterId: String
) : BottomSheetDialogFragment() {
    /**
     * Created in initChatView during onCreateView and null before that, so the lifecycle forwards
     * use safe calls.
     */
    private var chatView: BrowserContainer? = null;
    private var closeButton: ImageView? = null;
    private var container: FrameLayout? = null;

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ProfitBottomDialogTheme);
    }

    public override fun onResume() {
        super.onResume();
        chatView?.onResume();
    }

    public override fun onPause() {
        super.onPause();
        chatView?.onPause();
    }

    public override fun onDestroy() {
        super.onDestroy();
        chatView?.onDestroy();
    }

    /**
     * Falls back to the application context when the fragment is not attached.
     */
    private fun getSafeContext(): Context {
        return context ?: AppContextHolder.getAppContext();
    }

    private fun closeDialog() {
        // Dismisses even after state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag);
        // The show event is sent on each call to show, right after the fragment transaction is
        // requested.
        StatsReporter.report(
            page = "rolecard",
            type = "show",
            value = "intimacy_faq",
            source = source,
            ext = JSONObject().put("character_id", characterId)
        );
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Only content taller than wide but under twice the width qualifies: width 1080
                // and height 1500 gives peek 1200. A height of 2200 or 1000 leaves the peek
                // unchanged, and the listener stays registered for later passes.
                if (view.measuredWidth > 0 && (view.measuredHeight > view.measuredWidth) && (view.measuredHeight < view.measuredWidth * 2)) {
                    val bottom = BottomSheetBehavior.from(view.parent as View);
                    bottom.peekHeight = (view.measuredHeight.toFloat() * 0.8f).toInt();
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_role_card_intimacy_faq, container);
        bindViews(view);
        return view;
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the sheet frame's background lets only the inflated layout's own background
        // show.
        val parent = view?.parent;
        (if (parent is View) parent else null)?.setBackgroundColor(Color.TRANSPARENT);
    }

    private fun bindViews(root: View) {
        closeButton = root.findViewById(R.id.iv_dialog_close);
        container = root.findViewById(R.id.fl_chat_container);
        closeButton?.setOnClickListener {
            closeDialog();
        }
        initChatView();
    }

    private fun initChatView() {
        // Settings for the browser container, read by the factory under these keys.
        val state = Bundle();
        state.putString("url", ChatUrls.intimacyGuideUrl());
        state.putInt("timeout", 15);
        state.putBoolean("h5HandleHideLoading", false);
        val creator = ServiceManager.getService<BrowserContainerFactory>(ContainerService.containerReference);
        chatView = creator.createBrowserContainer(getSafeContext(), state, null, null);
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the layout has no fl_chat_container, the browser view is created but never attached.
        container?.addView(chatView?.view, layoutParams);
    }
}
