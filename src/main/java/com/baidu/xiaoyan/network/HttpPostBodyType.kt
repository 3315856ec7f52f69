/*
 * Chooses between the two encodings a POST body can use.
 */
package com.baidu.xiaoyan.network

/**
 * How a POST sends its params: as a JSON object or as a url-encoded form.
 */
enum class HttpPostBodyType {
    JSON,
    FORM,
}
