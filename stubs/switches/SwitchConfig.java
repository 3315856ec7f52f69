/*
 * Stand-in for the host's switch store (server-set switches by group and name): a switch is on when
 * the host's "switches" preferences hold it on; none is set here, so each one is off.
 */
package switches;

import android.content.Context;

import appcontext.AppContextHolder;

public final class SwitchConfig {
    private SwitchConfig() {
    }

    public static boolean getSwitch(String group, String name) {
        return AppContextHolder.getAppContext()
                .getSharedPreferences("switches", Context.MODE_PRIVATE)
                .getBoolean(group + "/" + name, false);
    }
}
