/*
 * Supplies bubble content views by delegating each call to the fragment's createBubbleView.
 */
package app.chat.history

import com.baidu.xiaoyan.home.chat.BubbleContentView

class BubbleViewFactory(private val presenter: CharacterListFragment) : () -> BubbleContentView {
    override fun invoke(): BubbleContentView {
        return presenter.createBubbleView()
    }
}
