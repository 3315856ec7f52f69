/*
 * Parses JSON plus status details into a PackageResponse, and produces JSON.
 */
package pms.listener;

import org.json.JSONObject;

import model.PackageResponse;

public interface PackageJsonCodec {
    PackageResponse parse(JSONObject json, int type, int errorNo, String statusText);

    JSONObject toJson();
}
