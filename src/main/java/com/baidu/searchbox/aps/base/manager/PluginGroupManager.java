/*
 * Groups the plugin records that PluginControl returns by package name, placing each one in a slot
 * of a PluginGroup chosen by its type value of 1, 2 or 3. getAllPluginGroup builds a map with one
 * group for each package. getPluginGroup builds a single group for one package. getPluginByType
 * reads one slot from the group that getPluginGroup returns. Every call queries PluginControl
 * again, and no state is kept between calls.
 */
package com.baidu.searchbox.aps.base.manager;

import android.content.Context;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginGroupManager {
    public static final String TAG = "PluginGroupManager";

    /**
     * Holds at most one plugin per slot. When several records share a type, the last one iterated
     * overwrites the earlier ones.
     */
    public static class PluginGroup {
        public Plugin installPlugin;
        public Plugin downloadPlugin;
        public Plugin updatePlugin;

        public PluginGroup() {
        }
    }

    private PluginGroupManager() {

    }

    /**
     * 获取所有PluginGroup，key为packageName
     */
    public static Map<String, PluginGroup> getAllPluginGroup(Context context) {
        List<Plugin> plugins = PluginControl.getInstance(context).queryAllPlugin();
        if (plugins == null) {
            // A null query result gives null here, while getPluginGroup returns an empty group in
            // the same case.
            return null;
        }

        Map<String, PluginGroup> map = new HashMap<String, PluginGroup>();
        for (Plugin plugin : plugins) {
            if (plugin == null) {
                continue;
            }
            String packageName = plugin.getPackageName();
            PluginGroup group;
            // A group is created even when the record's type fits no slot, so such a package maps
            // to a group whose slots are all null.
            if (map.containsKey(packageName)) {
                group = map.get(packageName);
            } else {
                group = new PluginGroup();
                map.put(packageName, group);
            }

            if (plugin.type == 1) {
                group.installPlugin = plugin;
            } else if (plugin.type == 2) {
                group.downloadPlugin = plugin;
            } else if (plugin.type == 3) {
                group.updatePlugin = plugin;
            }
        }
        return map;
    }

    public static Plugin getPluginByType(Context context, String packageName, int type) {
        // getPluginGroup never returns null, so no check is needed here. A type outside 1 to 3, or
        // an empty slot, yields null.
        PluginGroup group = getPluginGroup(context, packageName);
        Plugin plugin = null;
        if (type == 1) {
            plugin = group.installPlugin;
        } else if (type == 2) {
            plugin = group.downloadPlugin;
        } else if (type == 3) {
            plugin = group.updatePlugin;
        }
        return plugin;
    }

    /**
     * 根据packageName获取PluginGroup
     */
    public static PluginGroup getPluginGroup(Context context, String packageName) {
        List<Plugin> plugins = PluginControl.getInstance(context).queryPlugin(packageName);
        PluginGroup group = new PluginGroup();

        if (plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                if (plugin.type == 1) {
                    group.installPlugin = plugin;
                } else if (plugin.type == 2) {
                    group.downloadPlugin = plugin;
                } else if (plugin.type == 3) {
                    group.updatePlugin = plugin;
                }
            }
        }
        return group;
    }

}
