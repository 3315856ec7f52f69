/*
 * Mutable status shared by a chain's processors during one task; two results are equal when their
 * statuses match.
 */
package com.baidu.searchbox.player.preboot.processor

import com.baidu.searchbox.player.preboot.env.PrebootStatus

data class Result(var status: PrebootStatus) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Result) return false
        return status == other.status
    }

}
