/*
 * As a data class, two results with the same errno and errmsg are equal; the four aliases only
 * read those two values.
 */
package app.api

/**
 * A failed request that carries no data: the server's error number and message.
 */
data class ApiEmptyResult(val errno: Int, val errmsg: String?) {
    // The group chat's names for the two.
    val code: Int get() = errno
    val msg: String? get() = errmsg
    // The picture upload's names for the two.
    val errorCode: Int get() = errno
    val errorMsg: String? get() = errmsg
}
