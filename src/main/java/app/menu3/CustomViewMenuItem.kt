/*
 * Wraps a CustomItem as a bottom-list menu item: the item's id and check flags go to the base
 * class, and the item's createView supplies the view.
 */
package app.menu3

import android.content.Context
import android.view.View
import com.baidu.android.common.menu.bottomlist.BottomCustomMenuItem

class CustomViewMenuItem(private var customItem: CustomItem) : BottomCustomMenuItem(
    customItem.id, customItem.checkable, customItem.checked
) {
    override fun getCustomView(context: Context): View? {
        return customItem.createView(context)
    }
}
