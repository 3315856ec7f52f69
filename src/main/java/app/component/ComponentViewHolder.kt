package app.component

import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate

/**
 * A row of a flow list: the card template whose view it holds.
 */
class ComponentViewHolder(val template: FlowComponentTemplate) : RecyclerView.ViewHolder(template.view)
