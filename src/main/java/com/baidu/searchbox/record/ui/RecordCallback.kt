/*
 * Moves a record-info request's progress onto the main thread. The start shows the status view's
 * loading state. The result either shows the error view or is stored on the fragment before the
 * record page opens.
 */
package com.baidu.searchbox.record.ui

import android.os.Handler
import android.os.Looper
import com.baidu.newapp.base.widget.CommonStatusView
import com.wantalk.xiaoyan.R
import recordmodel.RecordInfo

/**
 * The status page's record-info request callback: on the main thread, a result is kept and opens the
 * record page; no result shows the error view with its retry.
 */
class RecordCallback(private val fragment: NewappStatusFragment) {
    private val main = Handler(Looper.getMainLooper())

    fun onRequestStart() {
        main.post { fragment.view?.findViewById<CommonStatusView>(R.id.status_view)?.showLoading() }
    }

    fun onRequestResult(info: RecordInfo?) {
        main.post {
            // A result that arrives once the fragment is no longer added is dropped.
            if (!fragment.isAdded) return@post
            if (info == null) {
                fragment.view?.findViewById<CommonStatusView>(R.id.status_view)?.showErrorView()
            } else {
                fragment.recordInfo = info
                fragment.gotoRecordPage()
            }
        }
    }
}
