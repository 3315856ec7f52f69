/*
 * Actions for the bot component; InitAction carries no data.
 */
package com.baidu.newapp.publisher.component.bot

import com.baidu.searchbox.feed.detail.frame.Action

sealed class BotAction : Action {

    object InitAction : BotAction()

}
