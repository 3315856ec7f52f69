package com.baidu.newapp.publisher

/** Where a chosen picture's upload stands (a picture starts not uploaded). */
enum class ImageUploadStatus {
    NOT_UPLOAD
}
