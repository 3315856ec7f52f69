/*
 * Defines the actions the title component sends or receives through the store: sending the title
 * text, a request to collect data, changes in empty state and changes in editability. Each variant
 * that carries a value has equality based on its one field. Two instances with the same field are
 * therefore equal and have the same hash.
 */
package com.baidu.newapp.publisher.component.title

import com.baidu.searchbox.feed.detail.frame.Action

sealed class TitleAction : Action {
    class SendData(val data: String) : TitleAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SendData) return false

            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "SendData(data=$data)"
        }
    }

    /**
     * Has no payload. TitleMiddleware dispatches it whenever a
     * DataCollectionAction.TriggerCollection passes through.
     */
    object CollectData : TitleAction()

    class EmptyStatusChanged(val empty: Boolean) : TitleAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EmptyStatusChanged) return false

            if (empty != other.empty) return false

            return true
        }

        override fun hashCode(): Int {
            // Gives 1 for true and 0 for false, which matches equals.
            return if (empty == true) 1 else 0
        }

        override fun toString(): String {
            return "EmptyStatusChanged(isEmpty=$empty)"
        }
    }

    class EditableAction(val editable : Boolean) : TitleAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EditableAction) return false

            if (editable != other.editable) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the same 1/0 hashing as EmptyStatusChanged.
            return if (editable == true) 1 else 0
        }

        override fun toString(): String {
            return "EditableAction(editable=$editable)"
        }
    }
}
