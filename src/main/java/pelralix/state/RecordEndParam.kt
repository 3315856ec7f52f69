/*
 * Wraps a Condition as a state parameter; equality, hash code and text all come from that single
 * result.
 */
package pelralix.state

import app.check.Condition

class RecordEndParam(
    val result: Condition
) : StateParam {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordEndParam) return false
        if (result != other.result) return false
        return true
    }

    /**
     * Matches equals, so two params with equal results hash alike.
     */
    override fun hashCode(): Int {
        return result.hashCode()
    }

    override fun toString(): String {
        return "RecordEndParam(result='$result')"
    }
}
