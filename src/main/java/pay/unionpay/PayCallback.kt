package pay.unionpay

/** The bank-card payment's result: its state (0 paid, 2 cancelled, 3 failed) and the payment's message. */
fun interface PayCallback {
    fun onResult(state: Int, msg: String?)
}
