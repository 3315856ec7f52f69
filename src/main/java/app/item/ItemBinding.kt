/*
 * Pairs a ViewHolder factory, given the parent ViewGroup, with its data binder.
 */
package app.item

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ItemBinding(
    val viewCreator: (ViewGroup) -> RecyclerView.ViewHolder,
    val dataBinder: ItemViewBinder
)
