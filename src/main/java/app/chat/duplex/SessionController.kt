/*
 * Starting and ending a session both flush the shared requester, so each conversation begins with
 * a fresh request.
 */
package app.chat.duplex

/**
 * The duplex conversation as the duplex ASR service drives it: a session starts and ends with a fresh
 * request (the request builder forgets the last conversation); the third party's data belongs to the
 * running conversation and leaves it as it is.
 */
interface SessionController {
    fun start()

    fun onThirdData()

    fun end()

    /** The lazy initializer of the duplex ASR service's session handler. */
    object Factory : () -> SessionController {
        // Every call returns the same RequestSession object, so all users share one session
        // controller.
        override fun invoke(): SessionController = RequestSession
    }
}

internal object RequestSession : SessionController {
    override fun start() = RequesterHolder.getInstance().flush()

    /**
     * Third-party data needs no action here, so the running request is left as it is.
     */
    override fun onThirdData() {
    }

    override fun end() = RequesterHolder.getInstance().flush()
}
