/*
 * Shows a loading screen while a RecordInfo is fetched, then passes it to the "record" page. Once
 * the views are inflated and styled, the fragment either navigates at once with an already set
 * recordInfo, or posts a request to the shared RecordHandlerHolder handler. That request calls
 * RecordCallback on start and on result, then reports the outcome and elapsed time. The status
 * view's error callback posts the same request again, and back presses leave through exit(null).
 */
package com.baidu.searchbox.record.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.newapp.base.widget.CommonStatusView
import com.baidu.searchbox.record.widget.LyrebirdTitleBar
import recordmodel.RecordInfo
import recordrequest.RecordInfoRepository
import recordstats.StatisticsReporter
import recordthread.RecordHandlerHolder
import app.duplex.log.LogFacade
import com.wantalk.xiaoyan.R

class NewappStatusFragment : LyrebirdFragment() {
    private var titleBar: LyrebirdTitleBar? = null
    private var statusView: CommonStatusView? = null
    /**
     * Stays null until set from within the module; onViewCreated checks it to choose between
     * fetching and navigating at once.
     */
    internal var recordInfo: RecordInfo? = null

    /**
     * Created once per fragment and reused for the first request and every retry.
     */
    private val recordCallback = RecordCallback(this)

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept in mRootView so onViewCreated and applyBackground reach the same root later.
        mRootView = inflater.inflate(R.layout.lyrebird_status_fragment, container, false)
        titleBar = mRootView.findViewById(R.id.title_bar)
        statusView = mRootView.findViewById(R.id.status_view)
        return mRootView
    }

    override fun onViewCreated(view: View) {
        // 根视图顶部留出状态栏高度的间距
        mRootView?.setPadding(0, DeviceUtils.ScreenInfo.getStatusBarHeight(), 0, config?.paddingBottom ?: 0)

        setupTitleBar()
        setupStatusView()
        applyBackground()

        // Skips the request when recordInfo is already present, so the record page opens without a
        // fetch.
        if (recordInfo == null) {
            parseRecordInfo(recordCallback)
        } else {
            gotoRecordPage()
        }
    }

    internal fun gotoRecordPage() {
        LogFacade.getLogger().d("voice_record", "NewappStatusFragment gotoRecordPage: ")
        val args = Bundle().apply {
            // recordInfo may still be null here; the record page receives it under the key
            // "model".
            putSerializable("model", recordInfo)
        }
        navigateTo("record", args)
    }

    private fun setupStatusView() {
        statusView?.showLoading()
        statusView?.setErrorCallback {
            retryLoadInternal()
        }
    }

    private fun setupTitleBar() {
        val lyrebirdConfig = config
        if (lyrebirdConfig != null && lyrebirdConfig.showTitleBar) {
            titleBar?.apply {
                visibility = View.VISIBLE
                setLeftOnClickedListener { onBackButtonClick(it) }
                setLeftShow(lyrebirdConfig.showTitleLeft)
            }
        } else {
            titleBar?.visibility = View.GONE
        }
    }

    /**
     * 通过Handler异步请求RecordInfo
     */
    private fun parseRecordInfo(callback: RecordCallback?) {
        LogFacade.getLogger().d("voice_record", "NewappStatusFragment parseRecordInfo: ")
        // Posting runs the fetch later on the shared handler's thread, so onViewCreated returns
        // without waiting for it.
        RecordHandlerHolder.getInstance().handler.post { requestRecordInfo(callback) }
    }

    /**
     * 请求RecordInfo并上报耗时
     */
    private fun requestRecordInfo(callback: RecordCallback?) {
        callback?.onRequestStart()
        val startTime = System.currentTimeMillis()
        val info = RecordInfoRepository.fetchRecordInfo(
            config
        )

        // The elapsed time covers only the fetch, not the callback calls; a fetch that takes 350
        // ms reports costTime 350.
        val timeCost = System.currentTimeMillis() - startTime
        callback?.onRequestResult(info)
        StatisticsReporter.report(
            "na_request", statusCode = "query_label"
            , value = if (info == null) "0" else "1"
            , costTime = timeCost
        )
    }

    private fun applyBackground() {
        mRootView.setBackgroundResource(R.color.white)
        titleBar?.setBackgroundResource(R.color.white)
        val ivBg = mRootView.findViewById<ImageView>(R.id.iv_bg)
        ivBg.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources, R.drawable.lyrebird_record_round_bg_top, null
            )
        )
    }

    override fun onBackPressed(): Boolean {
        LogFacade.getLogger().d("voice_record", "NewappStatusFragment onBackPressed: ")
        exit(null)
        // Returning true marks the back press as handled after exit(null).
        return true
    }

    private fun retryLoadInternal() {
        parseRecordInfo(recordCallback)
    }

    private fun onBackButtonClick(view: View) {
        exit(null)
    }
}
