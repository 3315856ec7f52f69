package com.baidu.newapp.debug

import app.debug.HostData

// Applies the hosts of the clicked list entry; missing entries pass null.
class ListItemClickListener(
    private val activity: WHDebugActivity,
    private val items: List<HostData>
) : Function1<Int, Unit> {
    /**
     * Bad indexes, negative or too large, never throw; each host is read from that same entry.
     */
    override fun invoke(index: Int) {
        val value = items.getOrNull(index)?.serverHost
        val fe = items.getOrNull(index)?.feHost
        val pelraLixFeHost = items.getOrNull(index)?.pelraLixFeHost
        activity.applyHosts(value, fe, pelraLixFeHost)
    }
}
