/*
 * Inflates a character profile header and fills it from a CompanionProfile: nickname, avatar, chat
 * count, a collapsible intro, companion level info and an adore toggle. setData stores the id,
 * profile and source, then calls bindProfile; the tracker reads the id and source when it is first
 * used. Tapping the adore text starts a coroutine that calls the adore API on the IO dispatcher.
 * On success it switches to the main thread and calls setAdoreState, which updates the stored
 * profile, swaps the adore views, posts an event and plays a popup. Tapping the adored icon opens
 * a one-item menu that cancels the adore the same way.
 */
package com.baidu.xiaoyan.profile.chat.view

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.companion.profile.CompanionProfile
import app.menu2.DefaultCommonMenuViewItem as CommonMenuItem
import app.menu2.MenuAdapter
import app.portrait.dialog.IntimacyFaqDialog
import app.rolecard.RoleCardTracker
import app.rolecard.lazyAction
import adore.CharacterAdoreApi
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.profile.R
import com.baidu.xiaoyan.widget.CollapsableTextView
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import com.facebook.drawee.view.SimpleDraweeView
import app.support.parseLongOrDefault
import result.LoginResult
import app.api.ApiEmptyResult
import stats.StatsReporter
import chat.ChatRemovedEvent
import popupmenu.PopupMenuBuilder
import menuanchor.MenuAnchor
import app.image.ToastUtils
import adoreanim.AdoreAnimPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CharacterProfileBriefArea(context: Context) : FrameLayout(context) {
    /**
     * Built on first access, which happens only when setAdoreState runs with adored true.
     */
    private val adoreAnimPopupWindow: AdoreAnimPopup by lazy {
        AdoreAnimPopup(context)
    }
    /**
     * Stays null until setData, and while it is null setAdoreState skips its write to it.
     */
    private var profileData: CompanionProfile? = null

    /**
     * Kept as a string and parsed when needed: loadProfile falls back to 0 via parseLongOrDefault,
     * and showCancelAdoreMenu falls back to 0 via toLongOrNull, so an id like "abc" becomes 0.
     */
    private var characterId = ""
    private var source: String? = null
    fun bindProfile(profile: CompanionProfile) {
        // A null name leaves whatever text the nickname view already shows.
        if (profile.characterName != null) {
            characterNickname?.text = profile.characterName
        }

        val url: String? = profile.avatarUrl
        if (url != null) {
            characterAvatar?.setImageURI(url)
            Log.d(
                "CharacterProfileBriefArea",
                "fresco isUIThread: " + UiThreadUtils.isOnUiThread()
            )
        }
        // A null or blank use count hides the chat-times view instead of showing an empty string.
        val num: String? = profile.useNum
        if (num != null && !num.isBlank()) {
            chatTimes?.text = resources.getString(R.string.character_profile_chat_times, profile.useNum)
        } else {
            chatTimes?.visibility = GONE
        }
        val intro: String? = profile.intro
        var ipv = characterIntro
        if (intro != null && !intro.isBlank()) {
            ipv?.setText(intro)
        } else {
            ipv?.visibility = GONE
        }
        // Styling and the fold listener are applied whether or not an intro was set, as long as
        // the view was found.
        if (ipv != null) {
            ipv.setTextColor(ipv.resources.getColor(R.color.character_intro_text_color))
            ipv.setTextSize(ipv.resources.getDimension(R.dimen.f7))
            ipv.setExpandBtnTextColor(ipv.resources.getColor(R.color.f1))
            ipv.setExpandBtnTextSize(ipv.resources.getDimension(R.dimen.f7))
            // Expanded text shows up to 5 lines and folded text up to 2.
            ipv.setMaxLineWhenExpanded(5)
            ipv.setMaxLineWhenFolded(2)
            ipv.setExpandBtnClickListener(object : CollapsableTextView.ExpandClickListener {
                override fun onCollapse() {
                    ubcHelper.logEvent("bio", mapOf("bio_fold" to "fold"))
                }

                override fun onExpand() {
                    ubcHelper.logEvent("bio", mapOf("bio_fold" to "unfold"))
                }
            })
        }
        // When accompanyDays is null, neither the level info nor the adore views are touched.
        val days = profile.accompanyDays
        if (days != null) {
            // Without an intimacy level nothing else is bound, not even the adore views
            val level = profile.intimacyLevel ?: return
            if (!level.isBlank()) {
                // bindLevel returns a nullable result, and let runs only when it is non-null: true
                // shows the info view and false hides it.
                profileCompanionInfoView?.bindLevel(days, level)?.let {
                    profileCompanionInfoView?.visibility = if (it) VISIBLE else GONE
                }
            }
            // An office profile passes canAdore false, which hides both the adore text and the
            // adored icon.
            updateAdoreViews(profile.adored, !profile.office)
        }
    }
    /**
     * Despite its name, this sends an adore request with true for the current characterId and
     * updates the views only on LoginSuccess.
     */
    fun loadProfile() {
        GlobalScope.launch {
            val result = withContext(Dispatchers.IO) {
                adore.CharacterAdoreApi().adoreCharacter(characterId.parseLongOrDefault(0), true)
            }
            when (result) {
                is LoginResult.LoginSuccess -> {
                    withContext(Dispatchers.Main) {
                        setAdoreState(characterId.parseLongOrDefault(0), true)
                    }
                }

                is LoginResult.LoginFailure -> {
                    withContext(Dispatchers.Main) {
                        ToastUtils.show(
                            context,
                            if ((result.value as? ApiEmptyResult)?.errno == 50020019) R.string.chat_adore_dialog_title else R.string.character_profile_adore_failed
                        )
                    }
                }
            }
        }
    }

    /**
     * The parameter shadows the characterId field; the menu passes in the id it parsed.
     */
    fun cancelAdore(characterId: Long) {
        GlobalScope.launch {
            val request = withContext(Dispatchers.IO) {
                adore.CharacterAdoreApi().adoreCharacter(characterId, false);
            }
            when (request) {
                is LoginResult.LoginSuccess -> {
                    withContext(Dispatchers.Main) {
                        setAdoreState(characterId, false)
                    }
                }

                is LoginResult.LoginFailure -> {
                    withContext(Dispatchers.Main) {
                        ToastUtils.show(context, R.string.cancel_adore_failed)
                    }
                }
            }
        }
    }

    /**
     * The steps run in this order: the profile flag, then the views, then the ChatRemovedEvent
     * carrying the id and new state. The animation plays only when adoring, not when cancelling.
     */
    fun setAdoreState(characterId: Long, adored: Boolean) {
        profileData?.adored = adored
        updateAdoreViews(adored)
        BdEventBus.getDefault().post(ChatRemovedEvent(characterId, adored))
        if (adored) {
            adoreAnimPopupWindow.play()
        }
    }

    /**
     * Worked cases: adored false with canAdore true shows only the adore text; adored true with
     * canAdore true shows only the adored icon; canAdore false hides both.
     */
    fun updateAdoreViews(adored: Boolean, canAdore: Boolean = true) {
        tvAdore?.apply {
            if (!adored && canAdore) {
                text = resources.getString(R.string.adore)
                setTextColor(
                    ContextCompat.getColor(context, R.color.character_profile_adore_text_color)
                )
                background = ContextCompat.getDrawable(context, R.drawable.adore_text_bg)
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.adore_icon
                    ), null, null, null
                )
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        ivAdored?.apply {
            if (adored && canAdore) {
                setImageResource(R.drawable.ai_parth_adored)
                setBackgroundResource(R.drawable.adored_icon_bg)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    private val characterAvatar: SimpleDraweeView? by lazyAction {
        findViewById(R.id.character_avatar)
    }
    private val characterIntro: CollapsableTextView? by lazyAction {
        findViewById(R.id.character_intro)
    }
    private val characterNickname: StrokePaddingTextView? by lazyAction {
        findViewById(R.id.character_nickname)
    }
    private val chatTimes: TextView? by lazyAction {
        findViewById(R.id.chat_times)
    }
    private val profileCompanionInfoView: ProfileCompanionInfoView? by lazyAction {
        findViewById(R.id.profile_companion_info_view)
    }
    /**
     * The click listener is attached inside the lazyAction initializer, so it is set on the first
     * access, normally from updateAdoreViews.
     */
    private val tvAdore: StrokePaddingTextView? by lazyAction {
        (findViewById<StrokePaddingTextView>(R.id.adore_text_view)).apply {
            setOnClickListener {
                loadProfile()
                StatsReporter.report(page = "rolecard", value = "adore", ext = ubcHelper.buildParams())
            }
        }
    }
    /**
     * Like tvAdore, this attaches its listener when the view is first resolved; a tap opens the
     * cancel menu.
     */
    private val ivAdored: ImageView? by lazyAction {
        (findViewById<ImageView>(R.id.ivAdored)).apply {
            setOnClickListener {
                showCancelAdoreMenu()
            }
        }
    }
    fun showCancelAdoreMenu() {
        // Without the adored icon there is no anchor, so no menu is shown.
        val anchorView: View = ivAdored ?: return
        // Declared before the adapter so the click lambda can capture it; it is assigned after
        // build, before any tap can reach the handler.
        var menu: CommonMenuView? = null
        val cancelText = resources.getString(R.string.cancel_adore)
        val optionId = characterId.toLongOrNull() ?: 0L
        val adapter = MenuAdapter().apply {
            // The clicked item is cast to Long and used as the id to cancel; the only item
            // supplies optionId as its clickData.
            setOnItemClick { _, item, _ ->
                menu?.animateDismiss()
                cancelAdore(item as Long)
                StatsReporter.report(
                    page = "rolecard",
                    value = "chat_tool",
                    ext = ubcHelper.buildParams(mapOf("chat_tool" to "cancel_adore"))
                )
            }
            setItems(listOf(CommonMenuItem(0, cancelText, icon = com.baidu.xiaoyan.profile.R.drawable.ic_intimacy, clickData = optionId)))
        }
        val menuView = PopupMenuBuilder(context).setAdapter(adapter)
            .setAnchor(MenuAnchor.of(anchorView)).build()
        menu = menuView
        // A context that is not an Activity passes null to showInActivity.
        menuView.showInActivity(context as? Activity)
    }

    fun setData(characterId: String?, profileData: CompanionProfile, source: String?) {
        // A null id is stored as an empty string, which the parsers above turn into 0.
        this.characterId = characterId ?: ""
        this.profileData = profileData
        this.source = source
        bindProfile(profileData)
    }

    /**
     * The tracker is created on first access from characterId and source as they are at that
     * moment. Later setData calls do not change it, so setData must run before any tap or fold
     * event uses it.
     */
    val ubcHelper: RoleCardTracker by lazy { RoleCardTracker(characterId, source) }
    private fun onViewClicked(view: View?) {
        showIntimacyIntro()
        ubcHelper.logEvent("intimacy_area")
    }

    /**
     * Uses the top activity from BdBoxActivityManager rather than this view's context. When that
     * activity is not a FragmentActivity, no dialog is shown.
     */
    fun showIntimacyIntro() {
        val activity =
            BdBoxActivityManager.getRealTopActivity() as? FragmentActivity
        val manager = activity?.supportFragmentManager
        if (manager != null) {
            IntimacyFaqDialog("intimacy", characterId).show(
                manager, "CharacterProfileIntimacyIntroPanel"
            )
        }
    }
    init {
        // Inflates with this view as the parent, so the layout's children become children of this
        // FrameLayout and findViewById can resolve them.
        LayoutInflater.from(context).inflate(
            R.layout.character_profile_brief_area,
            this
        )
        // RecyclerView layout params fill the width and wrap the height, suiting use as a
        // RecyclerView item.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // This lookup runs after inflation, so the companion info view can be found; tapping it
        // opens the intimacy FAQ and logs an event.
        profileCompanionInfoView?.run {
            setOnClickListener { onViewClicked(it) }
        }
    }
}
