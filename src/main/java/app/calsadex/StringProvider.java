/*
 * Declares string lookups by name or key, plus a boolean check on a key and host.
 */
package app.calsadex;

public interface StringProvider {

    String getName(String processName);

    String getPath(String packageName);

    String getValue(String key);

    String getSessionId();

    boolean isValid(String key, String urlHost);
}
