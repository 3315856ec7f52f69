/*
 * Extends ShareHost with the calls the share sheet makes. shareTo reports back through a callback
 * with an error or a string, alongside selection, cancel, release and dismiss hooks.
 */
package ai.share

import app.newapp.utils.NewBrowseDispatcher
import yh.ApiErrorResponse

interface ShareListener:ShareHost {
    fun shareTo(
        idList:String,aiName:String?,aiAvatar:String?,source: String?,
        callback: ((ApiErrorResponse?, String?) -> Unit)?
    )

    fun onItemSelected(value: String)

    fun onCancel()

    fun onRelease()

    val sheet: NewBrowseDispatcher

    fun dismiss()
}
