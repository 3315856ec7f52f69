/*
 * Lists what the cover component can dispatch to its store. The class is sealed, so a when over it
 * can cover every case. ClickChangeCover carries no data and is a single object.
 */
package com.baidu.newapp.publisher.component.cover

import com.baidu.searchbox.feed.detail.frame.Action

/** The cover's actions: clicks on the cover and its change button, its load, its data. */
sealed class CoverAction : Action {
    object ClickChangeCover : CoverAction()

    data class ClickCover(val cover: String, val isLocal: Boolean) : CoverAction()

    data class CoverShown(val isLoadSuccess: Boolean) : CoverAction()

    data class SendData(val url: String?, val isModel: Boolean) : CoverAction()
}
