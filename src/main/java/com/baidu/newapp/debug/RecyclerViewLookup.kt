/*
 * Each call finds the hosts recycler view in the activity's current layout.
 */
package com.baidu.newapp.debug

import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R

class RecyclerViewLookup(private val activity: WHDebugActivity) : Function0<RecyclerView> {
    override fun invoke(): RecyclerView {
        return activity.findViewById(R.id.hostsRecyclerView)
    }
}
