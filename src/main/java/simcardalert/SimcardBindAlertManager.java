/*
 * Keeps the latest alert action in one shared instance: onAlertDataUpdated replaces it and
 * getAlertData returns it, null until the first update.
 */
package simcardalert;

import com.baidu.searchbox.net.update.v2.UpdateAction;
import com.baidu.searchbox.simcard.update.SimcardBindAlertModel;

/**
 * The SIM card bind alert that the simcard_bind_alert command last brought.
 */
public final class SimcardBindAlertManager {
    private static final SimcardBindAlertManager INSTANCE = new SimcardBindAlertManager();

    /**
     * volatile makes an update on one thread visible to readers on others; each update replaces
     * the previous action rather than merging with it.
     */
    private volatile UpdateAction<SimcardBindAlertModel> alertData;

    private SimcardBindAlertManager() {
    }

    public static SimcardBindAlertManager getInstance() {
        return INSTANCE;
    }

    public void onAlertDataUpdated(UpdateAction<SimcardBindAlertModel> data) {
        alertData = data;
    }

    public UpdateAction<SimcardBindAlertModel> getAlertData() {
        return alertData;
    }
}
