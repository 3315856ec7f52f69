/*
 * Supplies a new, empty JSON object on every request for parameters.
 */
package app.asr;

import org.json.JSONObject;

public final class EmptyParamsProvider implements ParamsProvider {

    @Override
    public JSONObject getParams(){
        return new JSONObject();
    }
}
