/*
 * Holds one saved login record as mutable fields: identity and portrait strings, a recent flag,
 * the login type and a bduss string. toString lists every field.
 */
package app.login.history

data class LoginHistoryModel2(
	var uid: String,
	var displayName: String,
	var userName: String,
	var portrait: String,
	var portraitSign: String,
	var recent: Boolean,
	var loginType: String,
	var bduss: String
) {
	override fun toString(): String {
		return "BoxLoginHistoryModel(uid=$uid, displayName=$displayName, userName=$userName, portrait=$portrait, portraitSign=$portraitSign, recent=$recent, loginType=$loginType, bduss=$bduss)"
	}
}
