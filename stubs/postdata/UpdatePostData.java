/*
 * Stand-in for the host cloud-config framework's request body: the version each command listener
 * holds, by command id.
 */
package postdata;

import org.json.JSONObject;

public class UpdatePostData {
    private final JSONObject versions = new JSONObject();

    public JSONObject getVersions() {
        return versions;
    }
}
