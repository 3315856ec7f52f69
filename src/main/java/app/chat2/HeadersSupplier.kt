/*
 * Supplies a new RequestHeaders on each call, through one shared instance.
 */
package app.chat2

class HeadersSupplier : () -> RequestHeaders {
    companion object {
        val instance = HeadersSupplier()
    }
    override fun invoke(): RequestHeaders {
        return RequestHeaders()
    }
}
