/*
 * Stand-in for the host's cloud-config service (the fetch behind com.baidu.searchbox.net.update.v2):
 * the host starts it with its other services once the user has agreed to the privacy protocol
 * (HostApplication). It asks the app's server for the configuration, posting the versions of the
 * registered command listeners (UpdateCommands.collectPostData); it stores each module's JSON where
 * config.ConfigStore reads it and hands each command it gets to UpdateCommands.execute. Without an
 * answer the configuration of the last fetch stays.
 */
package com.baidu.searchbox.net.update.v2

import android.content.Context
import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import config.ConfigStore
import org.json.JSONObject

object CloudConfigService {
    /** The app server's path that answers {modules: {key: JSON}, commands: {id: {version, data}}}. */
    const val PATH = "/api/xiaoyan/cloud/config"

    @JvmStatic
    fun fetch(context: Context) {
        val versions = UpdateCommands.collectPostData(context).versions
        HttpClient.post(UrlBuilder.build(PATH), mapOf("versions" to versions), HttpPostBodyType.JSON, success = { body ->
            val answer = runCatching { JSONObject(body.orEmpty()) }.getOrNull()
            val data = answer?.takeIf { it.optInt("errno", -1) == 0 }?.optJSONObject("data") ?: return@post
            data.optJSONObject("modules")?.let { modules ->
                ConfigStore.update(modules.keys().asSequence().associateWith { modules.get(it).toString() })
            }
            data.optJSONObject("commands")?.let { commands ->
                commands.keys().forEach { UpdateCommands.execute(context, it, commands.optJSONObject(it)) }
            }
        })
    }
}
