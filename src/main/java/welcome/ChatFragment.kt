/*
 * Supplies the publisher page as an ItemData. content() always returns the same ChatChunk, created
 * with this object, while components() builds a new list of fresh component and plugin instances
 * on every call, with InputModeRegistry first.
 */
package welcome

import com.baidu.newapp.publisher.component.bottom.BottomComponent
import com.baidu.newapp.publisher.component.cover.CoverComponent
import com.baidu.newapp.publisher.component.imagebrowser.ImageBrowserPlugin
import com.baidu.newapp.publisher.component.publish.PublishPlugin
import com.baidu.newapp.publisher.component.selectimg.SelectImgPlugin
import com.baidu.newapp.publisher.component.title.TitleComponent
import com.baidu.newapp.publisher.component.topbar.TopbarComponent
import item.ItemData
import listener.InputModeRegistry

/**
 * The publisher page: the top bar's tips, the title, the cover, the publish button, the cover picker,
 * the picture browser and the publish, and the registry the page's keyboard changes go through.
 */
class ChatFragment : ItemData {
    private val chunk = ChatChunk()

    override fun content(): Any = chunk

    override fun components(): List<Any> = listOf(
        InputModeRegistry(), TopbarComponent(), TitleComponent(), CoverComponent(), BottomComponent(), SelectImgPlugin(),
        ImageBrowserPlugin(), PublishPlugin(),
    )
}
