/*
 * Preset plugin record that extends Plugin with a raw list of key/value CInfo entries; the copy
 * constructor carries that list over from the source.
 */
package com.baidu.searchbox.aps.center.init.manager.data;

import com.baidu.searchbox.aps.base.Plugin;

import java.util.List;

public class PresetPluginData extends Plugin{

    public List cInfos;

    public PresetPluginData(String pluginId) {
        super(pluginId);
    }

    public PresetPluginData(PresetPluginData from) {
        super(from);
        // Only the reference is assigned, so the copy and the source share the same list object.
        cInfos = from.cInfos;
    }

    public static class CInfo {

        public String key;
        public String value;

        public CInfo() {

        }

    }
}
