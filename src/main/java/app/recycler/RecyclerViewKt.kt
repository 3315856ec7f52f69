/*
 * Gives the layout manager as a LinearLayoutManager, or null when it is unset or another type.
 */
package app.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

val RecyclerView.linearLayoutManager
        get() = (this.layoutManager as? LinearLayoutManager)
