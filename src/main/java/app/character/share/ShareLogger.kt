/*
 * Reports the chosen share channel as a rolecard event, tagged with the source given at
 * construction. Only channels 0, 1 and 3 produce an event, and cancelling records nothing.
 */
package app.character.share

import app.share.ShareLogListener
import report.AgeSexCardReporter

class ShareLogger(
    private val source: String
) : ShareLogListener {
    override fun onShareChannel(channel: Int) {
        // The branches differ only in the share_name value. Any other channel value, including 2,
        // matches no branch and is dropped without an event.
        when (channel) {
            0 -> {
                // buildParams starts the parameters from the source string, and the channel label
                // is added under share_name. The value 19 and the null arguments are passed the
                // same way in every branch.
                AgeSexCardReporter.reportEvent(
                    null,
                    null,
                    "rolecard",
                    "share_name",
                    null,
                    AgeSexCardReporter.buildParams(source).put("share_name", "wechat_friend"),
                    19,
                    null
                )
            }
            1 -> {
                AgeSexCardReporter.reportEvent(
                    null,
                    null,
                    "rolecard",
                    "share_name",
                    null,
                    AgeSexCardReporter.buildParams(source).put("share_name", "wechat_moment"),
                    19,
                    null
                )
            }
            3 -> {
                AgeSexCardReporter.reportEvent(
                    null,
                    null,
                    "rolecard",
                    "share_name",
                    null,
                    AgeSexCardReporter.buildParams(source).put("share_name", "copy_link"),
                    19,
                    null
                )
            }
        }
    }

    override fun onCancel() {

    }
}
