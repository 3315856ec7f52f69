/*
 * Shows the about layout and fills its version text from the package's own versionName, formatted
 * through the about_version string.
 */
package com.baidu.xiaoyan.home.settings

import android.os.Bundle
import android.widget.TextView
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.xiaoyan.R

/**
 * The "about" page of the mine tab: the app's name and version.
 */
class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // versionName may be null, in which case an empty version is formatted.
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.about_version).text = getString(R.string.about_version, version)
    }
}
