/*
 * Declares a source that hands out a JSON array when asked.
 */
package intimacy;

import org.json.JSONArray;

public interface JsonArrayProvider {
   JSONArray getArray();
}
