package app.welcome

import lx.ArchStore
import welcome.PublisherReqInfo

/** The source the publisher page of [store] was opened with ("" when there is none). */
fun getPublishSource(store: ArchStore?): String =
    store?.findState(PublisherReqInfo::class.java)?.source ?: ""
