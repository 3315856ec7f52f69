/*
 * Shows AdoreCharacter items in a RecyclerView and passes row taps and long presses to handlers
 * the caller sets. Listeners are attached once per view holder and look up the item by the
 * holder's current adapter position when they fire; setItems replaces the list and redraws every
 * row.
 */
package app.adore.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R
import viewext.throttleClick
import model.AdoreCharacter

class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var items = mutableListOf<AdoreCharacter>()
        private set

    /**
     * No-op defaults let events arrive before any handler is set, without a null check.
     */
    private var clickHandler: (Int, AdoreCharacter) -> Unit = { _, _ -> }
    private var longClickHandler: (Int, AdoreCharacter, View) -> Unit = { _, _, _ -> }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AdoreCharacterViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_adore_character, parent, false)).also {
            it.itemView.throttleClick {
                // adapterPosition is -1 (NO_POSITION) while the holder is pending or detached;
                // getOrNull then returns null and the event is dropped.
                items.getOrNull(it.adapterPosition)?.let { item ->
                    clickHandler(it.adapterPosition, item)
                }
            }
            // the listener's own view parameter is ignored so that `it` stays the view holder
            it.itemView.setOnLongClickListener { _ ->
                items.getOrNull(it.adapterPosition)?.let { item ->
                    longClickHandler(it.adapterPosition, item, it.itemView)
                    return@setOnLongClickListener true
                }
                // The press is consumed even when no item matches, so no click follows it.
                true
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items.getOrNull(position)?.let {
            (holder as? AdoreCharacterViewHolder)?.bind(it)
        }
    }

    fun setItems(_items: List<AdoreCharacter>) {
        // Copies the given list, so later changes the caller makes to it are not seen here.
        items = _items.toMutableList()
        notifyDataSetChanged()
    }

    fun setClickHandler(_clickHandler: (position: Int, item: AdoreCharacter) -> Unit) {
        clickHandler = _clickHandler
    }

    fun setLongClickHandler(_longClickHandler: (position: Int, AdoreCharacter, v: View) -> Unit) {
        longClickHandler = _longClickHandler
    }

}
