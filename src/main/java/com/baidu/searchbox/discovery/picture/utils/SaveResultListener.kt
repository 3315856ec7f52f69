/*
 * Two-outcome listener that saveToGallery uses to report the result.
 */
package com.baidu.searchbox.discovery.picture.utils

interface SaveResultListener {
    fun onSuccess()
    fun onFailure()
}
