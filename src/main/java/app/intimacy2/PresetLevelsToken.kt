/*
 * Gson type token for a nullable list of level models read from the asset.
 */
package app.intimacy2

import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel
import com.google.gson.reflect.TypeToken

class PresetLevelsToken : TypeToken<List<IntimacyLevelResModel?>?>()
