/*
 * Takes a list position and passes that entry's three hosts to the activity.
 */
package com.baidu.newapp.debug

import app.debug.HostData

class ListItemBinder(
    private val items: List<HostData>,
    private val activity: WHDebugActivity,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val data = items.getOrNull(index)
        // An index outside the list sends null for all three hosts.
        activity.applyHosts(
            items.getOrNull(index)?.serverHost,
            items.getOrNull(index)?.feHost,
            items.getOrNull(index)?.pelraLixFeHost
        )
    }
}
