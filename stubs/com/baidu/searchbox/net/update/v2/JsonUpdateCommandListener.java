/*
 * Stand-in for the host cloud-config framework's listener whose command data is plain JSON.
 */
package com.baidu.searchbox.net.update.v2;

import org.json.JSONObject;

public abstract class JsonUpdateCommandListener extends UpdateCommandListener<JSONObject> {
}
