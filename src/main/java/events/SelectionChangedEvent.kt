package events

import com.baidu.newapp.album.interfaces.model.ImageStruct

/** The preview screen picked ([add]) or dropped [image] (multi-upload mode). */
class SelectionChangedEvent(val image: ImageStruct, val add: Boolean)
