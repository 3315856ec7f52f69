/*
 * A plain read-only holder in which every field may be null; DataType tells a normal photo from a
 * question one.
 */
package com.baidu.newapp

import android.net.Uri

/** A photo a camera or editor screen hands back: where it is, what it is and (for a question) its edit state. */
class PhotoData(val uri: Uri?, val type: DataType?, val resource: String?) {
    enum class DataType { TYPE_NORMAL, TYPE_QUESTION }
}
