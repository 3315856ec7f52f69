/*
 * Shows a fixed list of HostData as rows labelled with each name. A tap on a row's title reaches
 * itemClickListener as that row's position, through the companion's forwardItemClick.
 */
package app.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R

class HostListAdapter(
    private val hosts: List<HostData>,
) : RecyclerView.Adapter<HostViewHolder>() {

    /**
     * The listener is read at click time, so it can be set after binding. While it is null, taps
     * do nothing.
     */
    var itemClickListener: ((position: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return hosts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HostViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout._line_debug_host, parent, false)
        return HostViewHolder(view)
    }

    override fun onBindViewHolder(holder: HostViewHolder, position: Int) {
        // getOrNull leaves the title blank rather than throwing when position is past the list's
        // end.
        holder.title?.let { it.text = hosts.getOrNull( position )?.name }
        // The position captured here is the one current at bind time.
        holder.title?.let { it.setOnClickListener { view -> forwardItemClick(this, position, view) } }
    }

    companion object {
        // Passes a click on the item at pos to the adapter's listener.
        @JvmStatic
        fun forwardItemClick (adapter: HostListAdapter, pos: Int, view: View) {
            adapter.itemClickListener?.let { it(pos) }
        }
    }
}
