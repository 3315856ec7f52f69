/*
 * Applies one image's upload result to the selected models of the AlbumView's adapter and then
 * refreshes the bottom list. Each matching entry takes the result's id, bosUrl and the upload
 * path. Its pass flag and display status come from bosStatus and the JSON content. The matched
 * position is redrawn, and the confirm status is then recomputed from the bottom image count.
 */
package com.baidu.newapp.album.view

import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel
import com.wantalk.xiaoyan.R
import org.json.JSONObject
import upload.PhotoSelectResult

internal class UploadResultHandler(
    private val albumView: AlbumView,
    private val model: AlbumBottomImageSelectModel,
    private val uploadPath: String
) : (PhotoSelectResult) -> Unit {
    override fun invoke(result: PhotoSelectResult) {
        handleResult(result)
    }

    private fun handleResult(result: PhotoSelectResult) {
        // Nothing happens when the adapter or its selected list is null, or when no entry equals
        // model.
        albumView.mAdapter?.selectedModels?.let { models ->
            if (models.contains(model)) {
                models.forEachIndexed { i, item ->
                    if (model.uriStr == item.uriStr) {
                        models[i].let {
                            result.id?.let { id ->
                                it.id = id.toLong()
                            }
                            result.bosUrl?.let { url ->
                                it.bosUrl = url
                            }
                            it.path = uploadPath
                            result.bosStatus?.let { status ->
                                it.bosStatus = status.toInt()
                                // Any bosStatus other than 1, such as 0 or 2, marks the item
                                // abnormal with the network exception text; a null bosStatus
                                // leaves the status fields unchanged.
                                if (1 != it.bosStatus) {
                                    it.isPassedData = false
                                    it.status = AlbumBottomImageSelectType.ABNORMAL
                                    it.content = albumView.resources.getString(R.string.network_exception)
                                } else {
                                    result.content?.let { content ->
                                        try {
                                            JSONObject(content).apply {
                                                // Content such as {"code":1} passes; when code is
                                                // missing it reads as 0, so the item becomes FAILED
                                                // and takes the JSON content field, which is empty
                                                // if absent.
                                                if (1 == optInt("code")) {
                                                    it.isPassedData = true
                                                    it.status = AlbumBottomImageSelectType.NORMAL
                                                } else {
                                                    it.isPassedData = false
                                                    it.content = optString("content")
                                                    it.status = AlbumBottomImageSelectType.FAILED
                                                }
                                            }
                                        } catch (ex: Exception) {
                                            // Unparseable content marks the item abnormal but
                                            // keeps its previous content text.
                                            it.isPassedData = false
                                            it.status = AlbumBottomImageSelectType.ABNORMAL
                                        }
                                    }
                                }
                            }
                        }

                        albumView.getMAlbumBottomListView().setImageItemRefreshingPosition(i)
                    }
                }
                albumView.getMAlbumBottomListView().setUploadConfirmStatus(
                    albumView.getBottomImageNumber()
                )
            }
        }
    }
}
