/*
 * Shows a demo screen with a DuDouCircleGLSurfaceView2 and a button: onCreate inflates the layout,
 * then initViews finds both views and makes a button tap switch the circle view to on-demand
 * rendering.
 */
package com.baidu.newapp.debug.demo

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.wantalk.xiaoyan.R
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.newapp.debug.demo.gl.DuDouCircleGLSurfaceView2

class DemoTestActivity : BaseActivity(), View.OnClickListener {
    private var entries: MutableMap<Any, Any> = mutableMapOf()
    private var circleView: DuDouCircleGLSurfaceView2? = null
    private var button: Button? = null

    private fun initViews() {
        circleView = findViewById(R.id.circle_view)
        button = findViewById(R.id.button)
        button?.let {
            it.setOnClickListener { circleView?.setRenderOnDemand() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.demo_test_activity)
        // Must follow setContentView, because before the layout is inflated findViewById returns
        // null for both views.
        initViews()
        swipeBackEnabled = false
        setImmersive(true)
        fullScreenLayout = true
    }

    override fun onClick(v: View?) {
    }
}
