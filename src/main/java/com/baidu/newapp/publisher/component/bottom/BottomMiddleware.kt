/*
 * Tracks whether a title exists, a cover loaded and the brief is over its limit, and folds these
 * into a three-value publish state. Input actions recompute readiness, a click either toasts or
 * moves to publishing when online, and back actions and some publish statuses return publishing to
 * ready. Every change goes out as PublishBtnStateChanged for the reducer to store.
 */
package com.baidu.newapp.publisher.component.bottom

import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.newapp.publisher.component.brief.BriefAction
import com.baidu.newapp.publisher.component.cover.CoverAction
import com.baidu.newapp.publisher.component.publish.PublishAction
import com.baidu.newapp.publisher.component.title.TitleAction
import com.baidu.newapp.publisher.component.topbar.TopbarAction
import com.baidu.newapp.publisher.container.PublisherContainerAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Middleware
import appcontext.AppContextHolder
import lx.ArchStore
import lx.MiddlewareChain

class BottomMiddleware : Middleware {

    private var hasTitle = false
    private var coverShown = false
    private var briefOverLimit = false

    // 0: not ready, 1: ready to publish, 2: publishing
    private var publishState = 0

    override fun apply(store: ArchStore, action: Action, next: MiddlewareChain): Action {
        when (action) {
            is TitleAction.EmptyStatusChanged -> {
                val hasTitle = !action.empty
                // Only a flip in title presence recomputes readiness.
                if (hasTitle != this.hasTitle) {
                    this.hasTitle = hasTitle
                    setPublishState(store, if (canPublish()) 1 else 0)
                }
            }
            is CoverAction.CoverShown -> {
                coverShown = action.isLoadSuccess
                setPublishState(store, if (canPublish()) 1 else 0)
            }
            is BriefAction.BriefOverLimit -> {
                briefOverLimit = action.isOverLimit
                setPublishState(store, if (canPublish()) 1 else 0)
            }
            is BottomAction.ClickPublish -> {
                // State 2 has no branch, so clicks while publishing do nothing here but still pass
                // down the chain.
                when (publishState) {
                    0 -> {
                        // A missing title or cover takes precedence over an over-limit brief, so
                        // with no cover and a long brief only the first toast shows.
                        if (!coverShown || !hasTitle) {
                            val tip = AppContextHolder.getAppContext().getString(2132215651)
                            store.dispatch(TopbarAction.TriggerToast(tip))
                        } else if (briefOverLimit) {
                            val tip = AppContextHolder.getAppContext().getString(2132215646)
                            store.dispatch(TopbarAction.TriggerToast(tip))
                        }
                    }
                    1 -> {
                        // Offline clicks leave the state at 1 and only show a toast.
                        if (NetWorkUtils.isConnected(AppContextHolder.getAppContext())) {
                            setPublishState(store, 2)
                        } else {
                            val tip = AppContextHolder.getAppContext().getString(2132215650)
                            store.dispatch(TopbarAction.TriggerToast(tip))
                        }
                    }
                }
            }
            is TopbarAction.ClickBack,
            PublisherContainerAction.BackPressedAction,
            -> {
                // Leaving only cancels a publish in progress; states 0 and 1 stay as they are.
                if (publishState == 2) {
                    setPublishState(store, 1)
                }
            }
            is PublishAction.NotifyPublishStatus -> {
                when (action.status) {
                    // these statuses return the button from publishing to ready
                    5,
                    8,
                    -> {
                        if (publishState == 2) {
                            setPublishState(store, 1)
                        }
                    }
                }
            }
        }

        // Every action, handled or not, is forwarded unchanged to the rest of the chain.
        return next.proceed(store, action)
    }

    /**
     * All three must hold: a title, a loaded cover and a brief within its limit give true.
     */
    fun canPublish(): Boolean = hasTitle && coverShown && !briefOverLimit

    fun setPublishState(store: ArchStore, state: Int) {
        // Equal states dispatch nothing, so listeners see only transitions; for example, going
        // from 1 to 2 dispatches PublishBtnStateChanged(2, 1).
        if (state != publishState) {
            val lastState = publishState
            publishState = state
            store.dispatch(BottomAction.PublishBtnStateChanged(state, lastState))
        }
    }
}
