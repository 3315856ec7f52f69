/*
 * Stand-in for the host voice-record SDK's page base (com.baidu.searchbox.record.ui): a fragment of the
 * record flow. It reads the session settings from its arguments ("lyrebird_config"), builds its content
 * view, hands a page change to the flow's navigator and leaves the flow by closing its screen.
 */
package com.baidu.searchbox.record.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.searchbox.record.api.LyrebirdConfig

abstract class LyrebirdFragment : Fragment() {
    protected lateinit var mRootView: View

    /** Where the flow's page changes go (the flow's page controller); null leaves the page where it is. */
    var navigator: ((String, Bundle?) -> Unit)? = null

    val config: LyrebirdConfig?
        @Suppress("DEPRECATION")
        get() = arguments?.getParcelable("lyrebird_config")

    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    open fun onViewCreated(view: View) {}

    /** True when the page handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateContentView(inflater, container, savedInstanceState)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    fun navigateTo(pageName: String, args: Bundle?) {
        navigator?.invoke(pageName, args)
    }

    /** Leaves the record flow: its screen closes. */
    fun exit(result: Bundle?) {
        activity?.finish()
    }
}
