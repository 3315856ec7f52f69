package com.baidu.xiaoyan.home.discovery.container

import chatmodel.ChatModel
import app.character.GroupItem

object ItemToGroupMapper : (ChatModel) -> GroupItem? {
    // Yields the model's content only when it is a group item.
    override fun invoke(model: ChatModel): GroupItem? {
        // The cast gives null both for other content types and for null content.
        return model.content as? GroupItem
    }
}
