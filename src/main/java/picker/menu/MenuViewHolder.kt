/*
 * Holds one menu row's name text view and icon image view, looked up once when the holder is
 * created and reused on every bind.
 */
package picker.menu

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView

internal class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: TextView = view.findViewById(R.id.picker_menu_name)
    val iconView: SimpleDraweeView = view.findViewById(R.id.picker_menu_icon)
}
