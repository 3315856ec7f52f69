package com.baidu.newapp.publisher.component.selectimg

import android.content.Intent
import com.baidu.searchbox.feed.detail.frame.Action

/**
 * Actions for component selectimg.
 */
sealed class SelectImgAction : Action {

    // Launch image selection screen
    object TriggerSelection : SelectImgAction()

    // Deliver image selection screen results
    data class ParserSelectImgData(val resultCode: Int, val data: Intent?) : SelectImgAction()

    // Deliver final processed select image result
    data class SelectImgCompletion(val albumImage: String?, val isModel: Boolean) : SelectImgAction()
}
