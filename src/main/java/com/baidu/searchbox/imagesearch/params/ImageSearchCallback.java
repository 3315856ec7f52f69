/*
 * Single callback that receives the search result as a JSON string; it declares no failure method.
 */
package com.baidu.searchbox.imagesearch.params;

public interface ImageSearchCallback {
    void onSearchSuccess(String resultJson);
}
