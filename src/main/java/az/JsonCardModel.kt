package az

import org.json.JSONObject

/** A card of the identify service as its JSON (what the editor's saved state keeps). */
class JsonCardModel(val json: JSONObject)
