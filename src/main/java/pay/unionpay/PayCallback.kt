/*
 * A fun interface, so a lambda of the state code and message implements it.
 */
package pay.unionpay

/** The outcome of a bank-card payment: 0 paid, 2 cancelled, 3 failed, with the payment's message. */
fun interface PayCallback {
    fun onResult(state: Int, msg: String?)
}
