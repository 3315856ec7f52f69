/*
 * Stand-in for the client-update SDK's check callback (not served): the answer of a check.
 */
package updater

import model.ChunkCache
import model.ModelCacheManager
import org.json.JSONObject

interface CheckListener {
    fun onCheckUpdate(info: ModelCacheManager?, chunk: ChunkCache?)
    fun onCheckNoUpdate(json: JSONObject?)
    fun onCheckError(json: JSONObject?)
    fun onCheckCancel(json: JSONObject?)
}
