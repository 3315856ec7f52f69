/*
 * Turns each expand-button click on a CollapsableTextView into a discover-page stats report for
 * the bio slot.
 */
package com.baidu.xiaoyan.home.discovery.item.rolebrief

import com.baidu.xiaoyan.widget.CollapsableTextView
import stats.StatsReporter
import app.discover.ubc.DiscoverUbcReporter

// Reports fold / unfold clicks on the role bio.
class BriefFoldListener : CollapsableTextView.ExpandClickListener {

    override fun onExpand() {
        // The ext JSON has a single key, bio_fold, whose value names the state after the click.
        StatsReporter.report(page = "discover", slot = "bio", ext = DiscoverUbcReporter.buildExtJson(mapOf("bio_fold" to "unfold")))
    }

    override fun onCollapse() {
        StatsReporter.report(page = "discover", slot = "bio", ext = DiscoverUbcReporter.buildExtJson(mapOf("bio_fold" to "fold")))
    }
}
