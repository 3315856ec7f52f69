/*
 * Static pass-throughs to the UBCManager singleton. onEvent sends one event with its content, and
 * beginFlow starts a Flow and returns it for the caller to use.
 */
package pictureutil;

import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

/** The picture page's statistics events and timed flows, sent to the statistics service. */
public final class UbcHelper {
    private UbcHelper() {
    }

    public static void onEvent(String id, String content) {
        UBCManager.getInstance().onEvent(id, content);
    }

    public static Flow beginFlow(String id) {
        return UBCManager.getInstance().beginFlow(id);
    }
}
