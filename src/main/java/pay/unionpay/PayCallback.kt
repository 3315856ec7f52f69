package pay.unionpay

/** Told how a payment ended: a result code and a short message. */
fun interface PayCallback {
    fun onResult(code: Int, msg: String?)
}
