/*
 * Holds the login state that every flow shares: a lazily created account manager, the last confirm
 * dialog shown, and one global result listener. startLogin builds the intent with
 * createLoginIntent, stores the listener, then launches the activity. The prompt methods show at
 * most one confirm dialog at a time on the top activity. The performLogin variants show a loading
 * dialog and start ChatBridge.request, whose success and failure handlers share one Ref to that
 * dialog. logoutAndClear wraps logout with an event bus post, an optional launcher start, a state
 * reset and a plugin reset.
 */
package app.login.auth

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import app.auth.AuthManager
import app.keys.ConfirmDialogConfig
import app.launch.LaunchManager
import app.launch2.AppLauncher
import appstate.AppStateManager
import bridge.ChatBridge
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.account.ILoginResultListener
import com.baidu.searchbox.account.data.UserAccountActionItem
import com.baidu.searchbox.account.data.UserAccountActionItem.UserAccountAction
import com.baidu.searchbox.account.data.UserAccountActionItem.UserAccountType
import com.baidu.searchbox.account.params.LogoutParams
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.wantalk.xiaoyan.R
import dialogs.DialogManager
import events.AnrEvent
import loading.LoadingDialog
import app.duplex.log.LogFacade
import kotlin.jvm.internal.Ref
import stats.StatsReporter
import org.json.JSONObject
import app.event.PluginManager

/**
 * Entry point for all login-related flows. Delegates actual auth to the host
 * account infrastructure and custom login activity.
 */
object LoginHelper {
    /**
     * Used both as the launch target and as the substring that createLoginIntent looks for in
     * class names on the activity stack.
     */
    private const val LOGIN_ACTIVITY_NAME = "com.baidu.xiaoyan.login.CustomLoginActivity"

    /**
     * Holds the last dialog shown by any prompt method; it is read only to refuse a second prompt
     * while this one is showing.
     */
    private var loginDialog: ConfirmDialogConfig? = null
    var loginInProgress = false
    /**
     * Built on first getAccountManager call with no locking. The result may be null, and Lazy
     * caches a null just like any other value.
     */
    private val accountManagerLazy = lazy<BoxAccountManager?>(LazyThreadSafetyMode.NONE) { BoxAccountManagerProvider() }
    /**
     * A single global slot: each startLogin or setResultListener call replaces it, so only the
     * latest listener is kept. It starts as ActivityCallback.
     */
    private var resultListener: ((Activity, Int) -> Unit) = ActivityCallback

    /**
     * Build the intent for the login activity without launching it.
     */
    fun createLoginIntent(
        context: Context,
        loginType: Int,
        backToLastPage: Boolean,
        loginDirect: Boolean,
        hasAnimation: Boolean
    ): Intent {
        val intent = Intent()
        // Stays false unless the stack holds a login activity that is neither finishing nor
        // destroyed; cleared weak references are skipped.
        var isLoginActivityOnTop = false

        // Check whether a live login activity is already in the stack
        val activityStack = BdBoxActivityManager.getActivityStack()
        if (activityStack != null) {
            activityStack.forEach {
                val activity = it.get()
                if (activity != null) {
                    val activityName = activity.javaClass.name
                    // Matched by contains, so a class name that only embeds this name, such as a
                    // nested class, also counts.
                    if (activityName.contains(LOGIN_ACTIVITY_NAME) &&
                        !activity.isFinishing && !activity.isDestroyed
                    ) {
                        isLoginActivityOnTop = true
                    }
                }
            }
        }

        intent.setClassName(context, LOGIN_ACTIVITY_NAME)
        intent.putExtra("login_type", loginType)
        intent.putExtra("back_to_last_page", backToLastPage)
        intent.putExtra("has_animation", hasAnimation)

        // For example, loginDirect=true, backToLastPage=false and no live login activity gives
        // NEW_TASK|CLEAR_TASK, which wipes the current task. If a live login activity already
        // exists, no flags are added, so it is not cleared.
        if (loginDirect && !backToLastPage && !isLoginActivityOnTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        // The scheme extras are copied from the calling activity's intent. When they are missing,
        // null values are put.
        if (context is Activity) {
            intent.putExtra("scheme_action", context.intent?.getStringExtra("scheme_action"))
            intent.putExtra("scheme_params", context.intent?.getStringExtra("scheme_params"))
        }
        return intent
    }

    fun getAccountManager(): BoxAccountManager? = accountManagerLazy.value

    fun isLoggedIn(): Boolean {
        // Same check as AccountLoginService.isLoggedIn; false when no account manager exists.
        return getAccountManager()?.isLogin(2) ?: false
    }

    fun logout(src: String) {
        LogFacade.getLogger().d("account", "login out $src")
        val params = LogoutParams.Builder()
            .setLogoutSrc(UserAccountActionItem(UserAccountAction.LOGOUT, UserAccountType.NATIVE, src))
            .build()
        // Skipped when the account manager is null, but AuthManager is still cleared afterwards.
        getAccountManager()?.i(params)
        AuthManager.INSTANCE.clear()
    }

    /**
     * Set the global login result callback.
     */
    fun setResultListener(listener: (Activity, Int) -> Unit) {
        resultListener = listener
    }

    fun getResultListener() = resultListener

    /**
     * Show a login confirmation dialog.
     */
    fun showLoginPrompt() {
        // Without a top activity nothing is shown and loginDialog keeps its old value.
        val topActivity = BdBoxActivityManager.getRealTopActivity() ?: return
        // Only one prompt can show at a time; once the previous dialog is dismissed, a new one is
        // allowed.
        if (loginDialog?.isShowing == true) return

        val dialog = ConfirmDialogConfig(topActivity).apply {
            title = topActivity.getString(2132214147)
            message = topActivity.getString(2132214151)
            callback = EmptyLoginCallback()
        }
        DialogManager.show(dialog, topActivity)
        loginDialog = dialog
    }

    fun showLoginPromptWithListener(listener: ILoginResultListener?) {
        val topActivity = BdBoxActivityManager.getRealTopActivity() ?: return
        if (loginDialog?.isShowing == true) return

        val dialog = ConfirmDialogConfig(topActivity).apply {
            title = topActivity.getString(2132214149)
            message = topActivity.getString(2132214150)
            callback = ListenerUnregisterTask(listener)
        }
        DialogManager.show(dialog, topActivity)
        loginDialog = dialog
    }

    /**
     * Show a login confirmation dialog with login result callback.
     */
    fun showLoginPromptWithCallback(callback: ((Activity, Int) -> Unit)?) {
        val topActivity = BdBoxActivityManager.getRealTopActivity() ?: return
        if (loginDialog?.isShowing == true) return

        val dialog = ConfirmDialogConfig(topActivity).apply {
            title = topActivity.getString(2132214149)
            message = topActivity.getString(2132214150)
            // A null callback falls back to the default ActivityCallback.
            this.callback = LoginDialogTask(topActivity, callback ?: ActivityCallback)
        }
        DialogManager.show(dialog, topActivity)
        loginDialog = dialog
    }

    /**
     * Log analytics event when login is triggered from a specific source.
     */
    fun logLoginClick(src: String?) {
        val content = JSONObject()
        // A null source is logged as "default".
        content.put("click_button", src ?: "default")
        StatsReporter.report(page = "homepage", type = "log_in", ext = content)
    }

    // Currently does nothing.
    fun prepare() {
    }

    /**
     * Open the custom login activity and remember the result callback.
     */
    fun startLogin(
        context: Context,
        loginType: Int,
        backToLastPage: Boolean,
        loginDirect: Boolean,
        hasAnimation: Boolean,
        finishCaller: Boolean,
        source: String?,
        resultListener: ((Activity, Int) -> Unit)
    ) {
        val intent = createLoginIntent(context, loginType, backToLastPage, loginDirect, hasAnimation)
        // The listener is stored before the activity starts, replacing whatever an earlier call
        // left.
        setResultListener(resultListener)
        context.startActivity(intent)
        if (context is Activity) {
            // The transition applies to any Activity caller. Only finishCaller
            // decides whether the caller also finishes.
            context.overridePendingTransition(R.anim.slide_in_from_bottom, 2130837682)
            if (finishCaller) {
                // Runs after startActivity, so the caller finishes only once the login activity
                // has been launched.
                context.finish()
            }
        }
        // Logged once per startLogin call, after the launch.
        logLoginClick(source)
    }

    /**
     * Clear logged-in state and notify services of logout.
     */
    fun logoutAndClear(context: Context, src: String = "main", launcher: AppLauncher? = null) {
        // Logout and the AuthManager clear happen first; the state reset below reads bduss only
        // after they have run.
        logout(src)
        BdEventBus.getDefault().post(AnrEvent(false))
        if (launcher != null) {
            // The launcher starts only when the caller passes one; the default is null.
            LaunchManager.Holder.getInstance().start(launcher)
        }
        // An empty string is passed when the manager, account or bduss is null.
        AppStateManager.getInstance().setLoggedIn(false, getAccountManager()?.boxAccount?.bduss ?: "")
        PluginManager.getPlugin().reset()
    }

    /**
     * Show a loading dialog while the bridge request runs, then report
     * the outcome to the listener.
     */
    fun performLogin(resultCode: Int, listener: ILoginResultListener?) {
        // Stays null when there is no top activity. The handlers share one ref to it and dismiss it
        // when they run.
        var loadingDialog: Dialog? = null
        val topActivity = BdBoxActivityManager.getRealTopActivity()

        // Show loading dialog while the request runs
        if (topActivity != null) {
            loadingDialog = LoadingDialog(topActivity)
            loadingDialog.show()
        }

        // Wraps the possibly null dialog so both handlers hold the same reference to it.
        val dialogRef = Ref.ObjectRef<Any?>().apply { element = loadingDialog }
        // Which of the two handlers runs depends on the outcome of the bridge request; the
        // listener and resultCode are passed through to them.
        ChatBridge.request(
            AuthResultListenerHandler(listener, resultCode, dialogRef),
            AuthFailureListenerHandler(listener, dialogRef)
        )
    }

    /**
     * Same as performLogin, reporting to an activity callback.
     */
    fun performLoginForActivity(
        activity: Activity,
        resultCode: Int,
        listener: ((Activity, Int) -> Unit)
    ) {
        // Same dialog handling as performLogin; it stays null without a top activity, which can
        // differ from the activity passed in.
        var loadingDialog: Dialog? = null
        val topActivity = BdBoxActivityManager.getRealTopActivity()

        if (topActivity != null) {
            loadingDialog = LoadingDialog(topActivity)
            loadingDialog.show()
        }

        val dialogRef = Ref.ObjectRef<Any?>().apply { element = loadingDialog }
        // The handlers get the caller's activity, not the top activity, along with the callback.
        ChatBridge.request(
            AuthResultHandler(listener, activity, resultCode, dialogRef),
            AuthFailureHandler(listener, activity, dialogRef)
        )
    }

}
