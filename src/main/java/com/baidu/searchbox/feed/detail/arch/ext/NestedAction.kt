/*
 * Defines a closed set of Action values for lifecycle, binding, page-selection and fling events,
 * so a when over NestedAction can be checked for exhaustiveness. Events without a payload are
 * singleton objects compared by identity. The rest carry a position, a direction flag or
 * velocities and compare by those values.
 */
package com.baidu.searchbox.feed.detail.arch.ext

import com.baidu.searchbox.feed.detail.frame.Action

sealed class NestedAction : Action {
    /**
     * Each object is one shared instance, so receivers can match it with == or is and no
     * allocation happens per event.
     */
    object TransmitServiceRegistered : NestedAction()

    object OnAttachToViewTree : NestedAction()

    object OnAttachToScreen : NestedAction()

    object OnNestedAttachToViewTreeBefore : NestedAction()

    object OnNestedAttachToScreenBefore : NestedAction()

    object OnDetachFromScreen : NestedAction()

    object OnDetachFromViewTree : NestedAction()

    object OnNestedDetachFromScreenBefore : NestedAction()

    object OnNestedDetachFromViewTreeBefore : NestedAction()

    /**
     * Generated equals, hashCode and toString use both position and data, so two binds with equal
     * data at one position compare equal; data may be null.
     */
    data class OnBindData(val position: Int, val data: Any?) : NestedAction()

    /**
     * Fields are mutable vars outside the constructor, so they are filled in after creation;
     * equality and hash follow their current values, so changing them after the instance is used
     * as a hash key changes its bucket.
     */
    class OnNestedPageSelectedReady protected constructor() : NestedAction() {
        var position: Int = 0
        var isUp: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The is check makes instances of the sibling classes with the same fields never equal
            // to this one.
            if (other !is OnNestedPageSelectedReady) return false

            if (position != other.position) return false
            if (isUp != other.isUp) return false

            return true
        }

        override fun hashCode(): Int {
            var result = position
            // isUp adds 0 or 1 after scaling position by 31; position 2 with isUp true gives
            // 2*31+1 = 63.
            result = 31 * result + (if (isUp) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "OnNestedPageSelectedReady(position=$position, isUp=$isUp)"
        }
    }

    /**
     * Same fields and equality rules as OnNestedPageSelectedReady, kept as a separate type so
     * receivers can tell the two phases apart.
     */
    class OnNestedPageSelectedBefore protected constructor() : NestedAction() {
        var position: Int = 0
        var isUp: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnNestedPageSelectedBefore) return false

            if (position != other.position) return false
            if (isUp != other.isUp) return false

            return true
        }

        override fun hashCode(): Int {
            var result = position
            result = 31 * result + (if (isUp) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "OnNestedPageSelectedBefore(position=$position, isUp=$isUp)"
        }
    }

    /**
     * Same position and isUp layout and hashing as the two classes above.
     */
    class OnPageSelected protected constructor() : NestedAction() {
        var position: Int = 0
        var isUp: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnPageSelected) return false

            if (position != other.position) return false
            if (isUp != other.isUp) return false

            return true
        }

        override fun hashCode(): Int {
            var result = position
            result = 31 * result + (if (isUp) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "OnPageSelected(position=$position, isUp=$isUp)"
        }
    }

    class OnItemStartFling protected constructor() : NestedAction() {
        var velocityX: Int = 0
        var velocityY: Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnItemStartFling) return false

            if (velocityX != other.velocityX) return false
            if (velocityY != other.velocityY) return false

            return true
        }

        override fun hashCode(): Int {
            var result = velocityX
            // Int arithmetic wraps silently on large values; velocityX 3 with velocityY -5 gives
            // 3*31-5 = 88.
            result = 31 * result + velocityY
            return result
        }

        override fun toString(): String {
            return "OnItemStartFling(velocityX=$velocityX, velocityY=$velocityY)"
        }
    }
}
