/*
 * A chat list row that shows AdoreCharacter items in a horizontal list inside a RefreshView with
 * pull-down turned off, and passes item taps and long presses to listeners that callers can
 * replace. The layout must be inflated in init before the lazy refreshView is read, because that
 * read looks up the list and wires its adapter, layout manager and spacing.
 */
package com.baidu.xiaoyan.home.chat.adore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.adore.SpacingDecoration
import model.AdoreCharacter
import app.adore.ui.ItemAdapter
import util.dpToPx
import app.chat.ChatItemView2
import com.baidu.xiaoyan.R
import com.baidu.newapp.list.ui.RefreshView

class AdoreCharacterListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr), ChatItemView2 {

    /**
     * No-op defaults keep both listeners non-null until a caller assigns its own.
     */
    private object NoOpClickListener: (Int, AdoreCharacter) -> Unit {
        override fun invoke(p1: Int, p2: AdoreCharacter) { }
    }

    private object NoOpLongClickListener: (Int, AdoreCharacter, View) -> Unit {
        override fun invoke(p1: Int, p2: AdoreCharacter, p3: View) { }
    }

    var onClickListener: (Int, AdoreCharacter) -> Unit = NoOpClickListener

    var onLongClickListener: (Int, AdoreCharacter, View) -> Unit = NoOpLongClickListener

    val listAdapter: ItemAdapter by lazy {
        ItemAdapter().apply {
            setClickHandler { position, character ->
                this.items[position] = character.copy(selected = 0)
                this.notifyItemChanged(position)
                onClickListener(position, character)
            }
            setLongClickHandler { position, character, view ->
                onLongClickListener(position, character, view)
            }
        }
    }

    private val refreshView: RefreshView by lazy {
        // This lookup works only after init has inflated the layout into this view.
        findViewById<RefreshView>(R.id.adore_list).apply {
            setPullDownEnable(false)

            recyclerView.apply {
                adapter = listAdapter

                layoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }

                // The spacing is 20 dp converted to pixels and truncated to an Int.
                addItemDecoration(SpacingDecoration(20.dpToPx().toInt()))
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.module_home_adore_list_item_view, this)

        // Touch the lazy property so the list is set up right after inflation.
        refreshView
    }

    fun setItems(data: List<AdoreCharacter>) {
        listAdapter.setItems(data)
    }

    /**
     * The row is its own view for ChatItemView2.
     */
    override fun getView(): View = this
}
