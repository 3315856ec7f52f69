/*
 * Handles the "routePage" action of the "characterProfile" scheme by opening
 * CharacterProfileActivity. invoke rejects a null context or entity and any other path. routePage
 * then reads a JSON string from the entity's "params" entry, copies its characterId, source and
 * ext into intent extras and starts the activity. A missing params entry or malformed JSON is
 * reported through SchemeParamUtils and returns false.
 */
package app.scheme.profile

import android.content.Context
import android.content.Intent

import com.baidu.android.util.android.ActivityUtils
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import com.baidu.xiaoyan.profile.chat.CharacterProfileActivity

import org.json.JSONException
import org.json.JSONObject

import app.browser.scheme.SchemeParamUtils

class CharacterProfileDispatcher : UnitedSchemeBaseDispatcher() {

	companion object

	private fun routePage(context: Context, entity: UnitedSchemeEntity, handler: CallbackHandler?): Boolean {
		val paramsStr = entity.params["params"]
		if (paramsStr.isNullOrEmpty()) {
			SchemeParamUtils.reportMissingParam(entity, "params")
			return false
		}

		try {
			val json = JSONObject(paramsStr)
			// optString returns an empty string for absent keys, so JSON without characterId still
			// opens the activity with empty extras.
			val characterId = json.optString("characterId")
			val sourceStr = json.optString("source")
			val ext = json.optString("ext")
			val intent = Intent(context, CharacterProfileActivity::class.java).apply {
				putExtra("characterId", characterId)
				putExtra("source", sourceStr)
				putExtra("ext", ext)
			}
			ActivityUtils.startActivitySafely(context, intent)
		} catch (e: JSONException) {
			SchemeParamUtils.reportParseError(entity, e, "routePage")
			return false
		}

		// This line is reached only after the activity start, so the status-0 callback is never
		// sent after a parse error.
		entity.result = UnitedSchemeUtility.callCallback(
			handler, entity, 0
		)
		return true
	}

	override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
		if (context == null || entity == null) return false
		return if (entity.getPath(false) == "routePage") {
			routePage(context, entity, handler)
		} else {
			false
		}
	}

	/**
	 * The name "characterProfile" pairs with the "routePage" path checked in invoke. A null
	 * sub-dispatcher means there is no nested routing.
	 */
	override fun getDispatcherName(): String = "characterProfile"
	override fun getSubDispatcher(params: String?): Class<out UnitedSchemeDispatcher>? = null
}
