/*
 * Each helper builds a task from its arguments and passes it to CoroutineLauncher.launch. The
 * optional two-argument callback goes in before the success callback.
 */
package app.password

import app.task.CoroutineLauncher

fun verifyPassword(password: String, sucCallback: () -> Unit, callback: ((Any?, Any?) -> Unit)?) {
    CoroutineLauncher.launch(VerifyPasswordTask(password, callback, sucCallback))
}

fun requestData(sucCallback: (Any?) -> Unit, callback: ((Any?, Any?) -> Unit)?) {
    CoroutineLauncher.launch(RequestDataTask(callback, sucCallback))
}

fun verifyPasswordWithResult(
    password: String,
    sucCallback: (Any?) -> Unit,
    callback: ((Any?, Any?) -> Unit)?
) {
    CoroutineLauncher.launch(VerifyPasswordResultTask(password, callback, sucCallback))
}
