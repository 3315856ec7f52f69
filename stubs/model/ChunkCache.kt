/*
 * Stand-in for the client-update SDK's second check result (not served), handed with the update
 * information: the update server's whole answer.
 */
package model

import org.json.JSONObject

class ChunkCache(val answer: JSONObject)
