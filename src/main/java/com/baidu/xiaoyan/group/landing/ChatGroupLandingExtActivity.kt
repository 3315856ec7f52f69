/*
 * Landing activity that uses the group presenter and wires the presenter's close listener to
 * finish this activity.
 */
package com.baidu.xiaoyan.group.landing

import com.baidu.xiaoyan.chat.landing.ChatLandingExtActivity
import com.baidu.xiaoyan.group.landing.presenter.ChatGroupLandingExtPresenterImpl
import chat.landing2.ChatLandingFragmentActivity
import landing.presenter.actions.LandingLifecycle

class ChatGroupLandingExtActivity : ChatLandingExtActivity(), ChatLandingFragmentActivity {
    /**
     * Each call builds a new presenter bound to this activity.
     */
    override fun createPresenter(): LandingLifecycle {
        return ChatGroupLandingExtPresenterImpl(this).apply {
            setOnCloseListener {
                finish()
            }
        }
    }
}
