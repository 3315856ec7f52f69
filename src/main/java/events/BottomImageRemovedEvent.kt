package events

import com.baidu.newapp.album.model.AlbumBottomImageSelectModel

/** A picture was taken off the album's bottom strip ([position] in it). */
class BottomImageRemovedEvent(val position: Int, val imageItem: AlbumBottomImageSelectModel)
