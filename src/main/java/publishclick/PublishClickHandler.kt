/*
 * Sends one click statistic per call, tagging the publisher page's publish button with the source
 * taken from the params.
 */
package publishclick

import stats.StatsReporter

/** Reports each click on the publisher page's publish button. */
object PublishClickHandler {
    fun handle(params: PublishClickParams) {
        StatsReporter.report(type = "click", page = "publisher", value = "publish", source = params.source)
    }
}
