/*
 * Acts as the share panel's style builder. When invoked with a PanelStyle, it fills in the
 * outline, the header's title and footer, and the item area from the given context's resources.
 * The item entries come from createShareOptions, which receives the same panel controller this
 * object was built with.
 */
package app.character.share

import android.content.Context
import androidx.core.content.ContextCompat
import app.share.PanelStyle
import app.share.SharePanelController
import app.share.buildFooter
import app.share.buildHeader
import app.share.buildItem
import app.share.buildOutline
import app.share.buildTitle

class ShareStyleConfig(
    private val context: Context,
    private val item: SharePanelController
) : Function1<PanelStyle, Unit> {
    override fun invoke(style: PanelStyle) {
        configureStyle(style)
    }

    private fun configureStyle(style: PanelStyle) {
        // Sizes read with getDimension are floats, while getDimensionPixelSize gives whole pixel
        // counts for the integer fields.
        style.buildOutline { outline ->
            outline.cornerRadius = context.resources.getDimension(2131428335)
            outline.padding = context.resources.getDimensionPixelSize(2131428334)
        }
        style.buildHeader { header ->
            header.buildTitle { title ->
                title.setLabel(context.getString(2132214398))
                title.scale = context.resources.getDimension(2131428337)
                title.position = context.resources.getDimensionPixelSize(2131428336)
            }
            header.buildFooter { close ->
                close.icon = ContextCompat.getDrawable(context, 2131493647)
                close.index = context.resources.getDimensionPixelSize(2131428330)
            }
        }
        style.buildItem { item ->
            item.selectedIndex = context.resources.getDimensionPixelSize(2131428333)
            item.alpha = context.resources.getDimension(2131428332)
            // flags takes a resolved color int from ContextCompat.getColor, not a dimension like
            // the neighbouring fields.
            item.flags = ContextCompat.getColor(context, 2131363104)
            item.lastIndex = context.resources.getDimensionPixelSize(2131428331)
            // this.item is the SharePanelController field, not the lambda's item parameter, which
            // the unqualified name would refer to here.
            item.setItems(createShareOptions(this.item, context))
        }
    }
}
