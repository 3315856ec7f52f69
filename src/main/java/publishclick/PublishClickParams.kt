/*
 * Builds the click parameters from the page store, taking the source that getPublishSource answers
 * for it; the store may be null.
 */
package publishclick

import app.welcome.getPublishSource
import lx.ArchStore

/** What a click on the publish button reports: the page's source. */
class PublishClickParams(val source: String) {
    companion object {
        fun fromStore(store: ArchStore?) = PublishClickParams(getPublishSource(store))
    }
}
