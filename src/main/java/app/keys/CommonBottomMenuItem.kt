/*
 * Builds one tappable row for a bottom menu: it inflates the row layout, shows the given title,
 * applies the background and title color, and runs the supplied callback when the row is tapped.
 */
package app.keys

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import uikit.ViewUtils

class CommonBottomMenuItem(
    private val context: Context,
    private val title: String,
    private val titleColor: Int = R.color.common_keys_txt_color,
    private val onItemClick: () -> Unit
) {
	/**
	 * With no parent passed to inflate, the layout_ attributes on the layout's root are not
	 * applied, so whoever adds rootView sets its size.
	 */
	private val rootView: View = LayoutInflater.from(context).inflate(R.layout.chat_commen_bottom_menu, null)

	private val titleView: TextView = rootView.findViewById(R.id.item_title)
	private val titleContainer: LinearLayout =rootView.findViewById(R.id.title_container)


	init {
		titleView.text = title
		// The whole row is the click target, and the tapped view is not used.
		rootView.setOnClickListener(::onClick)
		applyStyle()
	}

	/**
	 * Public, so it can be called again later to reapply the same background and color.
	 */
	fun applyStyle() {
		ViewUtils.applyBackground(titleContainer, R.drawable.chat_common_keys_item_bg)
		ViewUtils.applyTextColor(titleView, titleColor)
	}


	private fun onClick(view: View) {
		onItemClick.invoke()
	}
}
