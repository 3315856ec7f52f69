/*
 * Contract for anything that hands out parameters as a JSON object.
 */
package app.asr;

import org.json.JSONObject;

public interface ParamsProvider {

    JSONObject getParams();
}
