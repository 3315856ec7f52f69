/*
 * Routes the "userprofile" scheme's "open" and "close" actions. invoke drops a null context or
 * entity, then validateEntity requires a non-empty source and path. "open" parses the params JSON,
 * requires "uk" and compares it with the signed-in account's uk. A match opens the user's own
 * profile through ProfileNavigator; otherwise every params key is copied into an intent for
 * UserProfileActivity. "close" finishes the calling activity unless it is UserProfileActivity.
 * Failures store a 202, 302 or 401 status in entity.result and return false. Successes send
 * callback status 0 and return true.
 */
package app.scheme.profile

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.UnitedSchemeStatisticUtil
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import com.baidu.xiaoyan.profile.UserProfileActivity

import org.json.JSONException
import org.json.JSONObject

import logging.LogUtil
import navigation.ProfileNavigator

class UserProfileDispatcher : UnitedSchemeBaseDispatcher() {

	companion object {
		private const val TAG = "PersonalProfileSchemeDispatcher"
	}

	private fun closePage(context: Context, entity: UnitedSchemeEntity, handler: CallbackHandler?): Boolean {
		// The profile activity itself is left open, and a non-Activity context is skipped by the
		// safe cast. The callback is sent in every case.
		val isProfileActivity = context is UserProfileActivity
		if (!isProfileActivity) {
			(context as? Activity)?.finish()
		}
		entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
		return true
	}

	private fun handleJsonException(
		entity: UnitedSchemeEntity,
		e: JSONException,
		action: String
	) {
		// The action name prefixes the log message. The stored result is 202, the same code used
		// for missing params.
		LogUtil.logError(TAG, "${action}JSON Exception:$e")
		entity.result = UnitedSchemeUtility.wrapCallbackParams(
			202
		)
	}

	private fun openProfile(context: Context, entity: UnitedSchemeEntity, handler: CallbackHandler?): Boolean {
		val paramsStr = entity.params["params"]
		if (paramsStr.isNullOrEmpty()) {
			handleParamEmpty(entity, "params")
			return false
		}

		try {
			val json = JSONObject(paramsStr)
			val uk = json.optString("uk")
			if (uk.isNullOrEmpty()) {
				handleParamEmpty(entity, "params uk")
				return false
			}

			// With no account service or no signed-in account, currentUk is null. It then never
			// equals the non-empty uk, so the other-user branch runs.
			val accountManager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager?
			val currentUk = accountManager?.getBoxAccount()?.uk
			if (uk == currentUk) {
				// it is me.
				ProfileNavigator.instance.get().openSelf(context)
			} else {
				val intent = Intent().apply {
					setComponent(ComponentName(context, UserProfileActivity::class.java))
				}
				// paramsStr is parsed a second time here so that every key, uk included, becomes a
				// string extra.
				applyParamsToIntent(paramsStr, intent)
				ProfileNavigator.instance.get().openOther(context, intent)
			}
		} catch (e: JSONException) {
			handleJsonException(entity, e, "openProfile")
			return false
		}

		entity.result = UnitedSchemeUtility.callCallback(handler, entity, 0)
		return true
	}

	private fun handleParamEmpty(entity: UnitedSchemeEntity, param: String) {
		val reason = "no $param"
		// The statistic is skipped when the entity is only being verified, but the log and the 202
		// result are still set.
		if (!entity.isOnlyVerify) {
			UnitedSchemeStatisticUtil.doUBCForInvalidScheme(entity.uri, reason)
		}
		LogUtil.log(TAG, "handleParamIsEmpty: ${entity.uri}, $param is not found")
		entity.result = UnitedSchemeUtility.wrapCallbackParams(
			202
		)
	}

	private fun applyParamsToIntent(paramsStr: String?, intent: Intent?) {
		if (intent == null) return
		if (!paramsStr.isNullOrEmpty()) {
			try {
				val json = JSONObject(paramsStr)
				// For {"uk":"a","n":5} the intent gets the extras uk="a" and n="5", because
				// optString renders each value as a string.
				val keys = json.keys()
				while (keys.hasNext()) {
					val key = keys.next()
					intent.putExtra(key, json.optString(key))
				}
			} catch (e: JSONException) {
				e.printStackTrace()
			}
		}
	}

	private fun handleUnknownAction(entity: UnitedSchemeEntity): Boolean {
		// This handles any non-empty path other than open or close. Unlike the other
		// invalid-scheme reports, it sends the statistic even in verify-only mode and sets 302.
		UnitedSchemeStatisticUtil.doUBCForInvalidScheme(entity.uri, "unknown action")
		LogUtil.log(TAG, "[scheme调起错误]:未知 scheme")
		entity.result = UnitedSchemeUtility.wrapCallbackParams(
			302
		)
		return false
	}

	/**
	 * Validate scheme entity and perform security checks.
	 *
	 * @return true if valid, false otherwise (also updates entity.result)
	 */
	private fun validateEntity(entity: UnitedSchemeEntity): Boolean {
		// Security check - source must not be null or empty
		if (entity.source.isNullOrEmpty()) {
			// A missing source is rejected with 401 before the path is read, and nothing is logged
			// or counted.
			entity.result = UnitedSchemeUtility.wrapCallbackParams(
				401
			)
			return false
		}

		// Path validation
		val path: String = entity.getPath(false)
		if (path.isEmpty()) {
			if (!entity.isOnlyVerify) {
				UnitedSchemeStatisticUtil.doUBCForInvalidScheme(entity.uri, "no action")
			}
			LogUtil.logError(TAG, "[scheme调起错误]: Uri action/params 为空")
			entity.result = UnitedSchemeUtility.wrapCallbackParams(
				202
			)
			return false
		}

		return true
	}

	override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
		if (context == null || entity == null) return false

		if (!validateEntity(entity)) return false

		// validateEntity has already ensured the path is non-empty, so an empty path cannot reach
		// the else branch.
		return when (entity.getPath(false)) {
			"open" -> openProfile(context, entity, handler)
			"close" -> closePage(context, entity, handler)
			else -> handleUnknownAction(entity)
		}
	}

	override fun getDispatcherName(): String = "userprofile"
	override fun getSubDispatcher(params: String?): Class<out UnitedSchemeDispatcher>? = null

}
