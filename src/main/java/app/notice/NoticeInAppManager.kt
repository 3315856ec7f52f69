/*
 * Decides whether an incoming notice message may appear as an in-app popup, then shows it or
 * refreshes the popup already on screen. handleMessage checks its gates in order: notifications
 * allowed, a usable app activity found, app in foreground, activity not blocked. Each failed gate
 * logs under "msg_trace" and returns. The last popup is held only through a weak reference, so it
 * can be collected and replaced by a new one.
 */
package app.notice

import android.app.Activity
import android.widget.FrameLayout
import app.duplex.log.LogFacade
import appcontext.AppContextHolder
import appstate.AppStateManager
import yc.ActivityCheckerProvider
import com.baidu.searchbox.appframework.BdBoxActivityManager
import java.lang.ref.WeakReference

/**
 * 应用内通知管理类
 *
 * 用于在应用内显示通知弹窗，提供统一的通知消息处理逻辑
 * 包括消息展示、页面过滤和通知权限检查等功能
 */
object NoticeInAppManager {
    /**
     * 不展示应用内弹窗的activity列表
     */
    private val blockedActivities = mutableListOf("SplashActivity", "ChatLandingActivity")
    /**
     * 上一个弹窗的弱引用
     */
    private var lastPopupRef: WeakReference<NoticePopupView>? = null
    /**
     * 处理通知消息的入口方法
     *
     * @param msg 通知消息实体对象
     */
    fun handleMessage(msg: WXMessageModel) {
        // 检查通知权限，未授权则不执行展示
        val isEnable = AppStateManager.getNotificationSwitchChecker().isNotificationAllowed(AppContextHolder.getAppContext()!!)
        if (!isEnable) {
            LogFacade.getLogger().d("msg_trace", "通知栏关")
            return
        }
        // 在activity栈中取最后一个属于本应用且未被忽略的activity
        val activity = BdBoxActivityManager.getActivityStack().mapNotNull { (it as? WeakReference<Activity>)?.get() }
            .lastOrNull { (it.javaClass.name.contains("com.baidu.xiaoyan") || it.javaClass.name.contains("com.baidu.newapp")) && !ActivityCheckerProvider.getInstance().isIgnored(it) }
        // The candidate is the last activity in stack order whose class name contains either
        // package string and that the checker does not ignore. Finding none, or finding one that
        // is finishing, ends the call.
        if (activity == null || activity.isFinishing == true) {
            LogFacade.getLogger().d("msg_trace", "应用activity无效")
            return
        }
        LogFacade.getLogger().d("msg_trace", "页面activity：${activity.javaClass.simpleName}")
        // 检查app是否在前台
        if (AppStateManager.getInstance().isBackground) {
            LogFacade.getLogger().d("msg_trace", "应用不在前台, 当前activity: ${activity.javaClass.simpleName}")
            return
        }
        // 过滤不展示应用内弹窗的页面
        if (blockedActivities.contains(activity.javaClass.simpleName)) {
            // Matching uses the simple class name, so a class with either name is blocked whatever
            // its package.
            LogFacade.getLogger().d("msg_trace", "该activity中不展示弹窗，当前activity: ${activity.javaClass.simpleName}")
            return
        }
        val lastPopup = lastPopupRef?.get()
        // A popup that is still visible only has its content replaced and stays where it is. A
        // hidden or collected popup leads to showPopup.
        if (lastPopup?.visible == true) {
            lastPopup.updateUi(msg)
        } else {
            // 展示弹窗
            showPopup(activity, msg, lastPopup)
        }

    }

    /**
     * 在 Activity 上弹出顶部通知弹窗
     *
     * @param activity 当前的Activity，用于获取根布局和显示视图
     * @param current 当前要显示的消息数据，用于填充弹窗内容
     * @param lastPopup 上一次显示的弹窗，用于查找可复用的弹窗实例
     */
    fun showPopup(activity: Activity, current: WXMessageModel, lastPopup: NoticePopupView?) {
        LogFacade.getLogger().d("msg_trace", "showTopPopupWindow")
        // 若已有弹窗则复用，否则创建新的
        val popup = lastPopup ?: NoticePopupView(activity).also { lastPopupRef = WeakReference(it) }
        popup.updateUi(current)
        // 将弹窗显示在指定的根布局上
        val root = activity.findViewById<FrameLayout>(android.R.id.content)
        popup.show(root)
    }
}
