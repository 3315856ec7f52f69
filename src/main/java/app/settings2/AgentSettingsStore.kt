/*
 * Keeps one agent settings record per user in a key-value store, keyed by the user's uid plus a
 * fixed suffix. Saving serializes the model through a card model into a string, and loading parses
 * that string back. setAgentId reads, changes and writes back the whole record, so it keeps the
 * other fields.
 */
@file:JvmName("AgentSettingsStore")

package app.settings2

import agent.AgentSettingsModel
import card.CardModels
import identity.UserIdentity
import kvstore.KvStore

/**
 * The store is opened on first use through the supplier object.
 */
val kvStore: KvStore by lazy(AgentSettingsKvNameSupplier)

fun clearAgentSettings() {
    kvStore.putString(UserIdentity.getUid() + "_AGENT_SETTINGS_KV_KEY_DATA", "")
}

fun clearAgentSettingsFor(agentId: String) {
    val currentSetting = loadAgentSettings()
    // With no saved record, the id is compared with a default model's id, so an id equal to that
    // default still triggers a clear.
    if ((currentSetting?.agentId ?: AgentSettingsModel().agentId) == agentId) {
        clearAgentSettings()
    }
}

fun loadAgentSettings(): AgentSettingsModel? {
    val json = kvStore.getString(UserIdentity.getUid() + "_AGENT_SETTINGS_KV_KEY_DATA")
    // A missing entry and unparseable content both lead to a null result.
    if (json != null) {
        val cardModel = CardModels.parse(json)
        if (cardModel != null) {
            return AgentSettingsModel().also { settingModel -> settingModel.fillFrom(cardModel) }
        }
    }
    return null
}

fun saveAgentSettings(agentSettingModel: AgentSettingsModel) {
    kvStore.putString(
        UserIdentity.getUid() + "_AGENT_SETTINGS_KV_KEY_DATA", CardModels.serialize(agentSettingModel.toCardModel()).toString()
    )
}

fun setAgentId(agentId: String) {
    val currentSetting = loadAgentSettings() ?: AgentSettingsModel()
    currentSetting.agentId = agentId
    saveAgentSettings(currentSetting)
}
